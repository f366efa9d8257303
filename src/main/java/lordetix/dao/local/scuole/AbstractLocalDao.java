/*
 * Collects the SQL text used by the school-structure DAOs: institutes, plessi, study courses,
 * classes and students, plus per-class counts of tests taken and questionnaires filled. The
 * strings are static and shared, and subclasses run them through connMgr, binding each ? in the
 * order it appears.
 */
package lordetix.dao.local.scuole;

import lordetix.utils.db.IConnectionMgt;

public abstract class AbstractLocalDao {
    //Semplifico la creazione di SQL Queries con queste utils
    
    protected static final String GET_NUMERO_PROVE_PER_CLASSE = 
             "select count(1), ALUNNO.CLASSE  from SVOLGE_PROVA \n"
            +"\t\tjoin ALUNNO on SVOLGE_PROVA.ALUNNO=ALUNNO.ID\n"
            +"\t\tgroup by ALUNNO.CLASSE;";
    /**
     * Same shape as the test count, but over questionnaire records.
     */
    protected static final String GET_NUMERO_QUESTIONARI_PER_CLASSE =
             "select count(1), ALUNNO.CLASSE from COMPILA_QUESTIONARIO\n"
            +"\t\tjoin ALUNNO on COMPILA_QUESTIONARIO.ALUNNO=ALUNNO.ID\n"
            +"\t\tgroup by ALUNNO.CLASSE;";
    
    /**
     * Binds class id, then sequential number; the student id is left to the database.
     */
    protected static final String CREATE_ALUNNO =
             "INSERT INTO ALUNNO (CLASSE, SEQUENZIALE) VALUES (?,?); ";
    
    /**
     * Finds the student by class and sequential number, so it only finds a row after CREATE_ALUNNO
     * has run with the same two values.
     */
    protected static final String CREATE_CONTESTO_VUOTO = "insert into contesto(ALUNNO) values (SELECT ALUNNO.ID FROM ALUNNO WHERE ALUNNO.CLASSE=? AND ALUNNO.SEQUENZIALE=?);";
    
    /**
     * Sequential numbers are cast to int before max, so stored values 2, 9 and 10 give 11; a class
     * with no students gives null.
     */
    protected static final String GET_NEXT_SEQUENZIALE_ALUNNO = "select max(cast(ALUNNO.SEQUENZIALE as int)) +1 from ALUNNO where ALUNNO.CLASSE=?;";
    /**
     * Weekly lesson hour options, sorted by id.
     */
    protected static final String GET_ORE_DI_LEZIONE_SETTIMANALI_OPTIONS = "SELECT ID,VALORE FROM ORE_SETTIMANALI ORDER BY ID;";
    /**
     * Binds an institute. Keeps plesso, course and class rows where some student of the class has
     * a test or questionnaire record, because the two counts added together then exceed zero.
     * Distinct removes the repeats that the ALUNNO join produces.
     */
    protected static final String GET_PLESSI_CORSI_CLASSI_BY_SVOLGITURA_PROVE_BY_ISTITUTO =
                  "select distinct PLESSO.ISTITUTO, PLESSO.MECCANOGRAFICO, PLESSO.FORMAZIONE,\n"
                + "               CORSO_DI_STUDIO.ID, INDIRIZZO.NOME, CORSO_DI_STUDIO.SEZIONE,\n"
                + "               CLASSE.ID, CLASSE.CODICE, CLASSE.ANNO_DI_CORSO, CLASSE.LIVELLO\n"
                + "\tFROM PLESSO\n"
                + "\tjoin CORSO_DI_STUDIO on CORSO_DI_STUDIO.PLESSO = PLESSO.MECCANOGRAFICO\n"
                + "\tjoin CLASSE on CLASSE.CORSO_DI_STUDIO = CORSO_DI_STUDIO.ID\n"
                + "\tjoin INDIRIZZO on INDIRIZZO.ID = CORSO_DI_STUDIO.INDIRIZZO\n"
                + "\tjoin ALUNNO on ALUNNO.CLASSE = CLASSE.ID\n"
                + "where PLESSO.ISTITUTO = ? AND (SELECT TOP(1) COUNT(SVOLGE_PROVA.ALUNNO) FROM SVOLGE_PROVA WHERE SVOLGE_PROVA.ALUNNO = ALUNNO.ID)\n"
                + "\t\t\t\t\t\t\t\t\t\t\t+\n"
                + "\t\t\t\t\t\t\t\t(SELECT COUNT(COMPILA_QUESTIONARIO.ALUNNO) FROM COMPILA_QUESTIONARIO WHERE COMPILA_QUESTIONARIO.ALUNNO = ALUNNO.ID)> 0            \n"
                + "ORDER BY PLESSO.ISTITUTO, PLESSO.MECCANOGRAFICO,CORSO_DI_STUDIO.ID,CLASSE.ID;";
    
    /**
     * Same student filter written with IN subqueries, returning fuller class rows with settore,
     * percorso and student count, sorted by plesso, course and class level.
     */
    protected static final String GET_CLASSI_BY_SVOLGITURA_PROVE_AND_COMPIOLAZIONE_QUESTIONARI_AND_ISTITUTO = 
            "select distinct CLASSE.ID, CLASSE.CODICE, CLASSE.ANNO_DI_CORSO, CLASSE.LIVELLO, CLASSE.N_ALUNNI, \n"
            +"\t\t\t CORSO_DI_STUDIO.ID, CORSO_DI_STUDIO.SEZIONE, INDIRIZZO.NOME, SETTORE.NOME, PERCORSO.NOME,\n" 
            +"\t\t\t PLESSO.MECCANOGRAFICO, PLESSO.FORMAZIONE, PLESSO.ISTITUTO\n" 
            +"                        \tFROM CLASSE\n" 
            +"                        \t     join ALUNNO on ALUNNO.CLASSE = CLASSE.ID\n"
            +"                              join CORSO_DI_STUDIO on CORSO_DI_STUDIO.ID=CLASSE.CORSO_DI_STUDIO\n" 
            +"                              join INDIRIZZO on INDIRIZZO.ID=CORSO_DI_STUDIO.INDIRIZZO\n" 
            +"                              join SETTORE on SETTORE.ID=INDIRIZZO.SETTORE\n" 
            +"                              join PERCORSO on PERCORSO.ID=SETTORE.PERCORSO\n" 
            +"                              join PLESSO on PLESSO.MECCANOGRAFICO=CORSO_DI_STUDIO.PLESSO\n"
            +"                        where (ALUNNO.ID IN (SELECT SVOLGE_PROVA.ALUNNO FROM SVOLGE_PROVA)\n"
            +"                        \tor ALUNNO.ID IN (SELECT COMPILA_QUESTIONARIO.ALUNNO FROM COMPILA_QUESTIONARIO))\n"
            +"     \tand PLESSO.ISTITUTO=?\n"
            +"     order by PLESSO.MECCANOGRAFICO, CORSO_DI_STUDIO.ID, CLASSE.livello";
    
    /**
     * The course of one class with its indirizzo name; because the joins are inner, a course
     * without a matching indirizzo yields no row.
     */
    protected static final String GET_CORSO_BY_CLASSE = 
         "select distinct CORSO_DI_STUDIO.ID, CORSO_DI_STUDIO.SEZIONE, INDIRIZZO.NOME, CORSO_DI_STUDIO.PLESSO, CLASSE.ID\n"
   	+"\tfrom CORSO_DI_STUDIO \n" 
   	+"\tjoin CLASSE on CLASSE.CORSO_DI_STUDIO = CORSO_DI_STUDIO.ID\n" 
        +"  join INDIRIZZO on INDIRIZZO.ID = CORSO_DI_STUDIO.INDIRIZZO\n"
   	+" where CLASSE.ID=?\n"
        +"order by CORSO_DI_STUDIO.ID, CLASSE.ID;";
    
    /**
     * Binds institute, then course id; a row comes back only if the plesso hosting that course
     * belongs to the institute.
     */
    protected static final String GET_PLESSI_BY_ISTITUTO_AND_CORSO =
         "select distinct PLESSO.MECCANOGRAFICO, PLESSO.ISTITUTO, PLESSO.FORMAZIONE, CORSO_DI_STUDIO.ID\n"
        +"from PLESSO\n"
        +"join CORSO_DI_STUDIO on CORSO_DI_STUDIO.PLESSO=PLESSO.MECCANOGRAFICO\n"
        +"where PLESSO.ISTITUTO=? and CORSO_DI_STUDIO.ID=?\n"
        +"order by PLESSO.MECCANOGRAFICO, CORSO_DI_STUDIO.ID";
    
    /**
     * Binds the student count first, then the class id.
     */
    protected static final String SET_NUMERO_ALUNNI_DELLA_CLASSE=
            "update CLASSE set CLASSE.N_ALUNNI=? where CLASSE.ID=?;";
            
    
    /**
     * Classes of one course, sorted by year of course.
     */
    protected static final String GET_CLASSI_BY_CORSO=
   "SELECT DISTINCT CLASSE.ID, CLASSE.CODICE, CLASSE.ANNO_DI_CORSO, CLASSE.LIVELLO, CLASSE.N_ALUNNI\n" +
"FROM CLASSE\n" +
"WHERE \tCORSO_DI_STUDIO = ?\n"+
"ORDER BY ANNO_DI_CORSO;";

    /**
     * The left outer joins keep courses whose indirizzo, settore or percorso is missing, leaving
     * nulls in those name columns.
     */
    protected static final String GET_CORSI_BY_PLESSO =             
                "SELECT DISTINCT CDS.ID, CDS.SEZIONE, IND.NOME, SET.NOME, PER.NOME, CDS.INDIRIZZO " +
                "FROM CORSO_DI_STUDIO AS CDS LEFT OUTER JOIN INDIRIZZO AS IND " +
                "ON CDS.INDIRIZZO=IND.ID " +
                "LEFT OUTER JOIN SETTORE AS SET " +
                "ON IND.SETTORE=SET.ID " +
                "LEFT OUTER JOIN PERCORSO AS PER " +
                "ON SET.PERCORSO = PER.ID " +
                "WHERE PLESSO = ? " +
              "ORDER BY CDS.INDIRIZZO, CDS.SEZIONE;";

       
    protected static final String GET_PLESSI_BY_ISTITUTO = 
               "SELECT MECCANOGRAFICO, ISTITUTO, FORMAZIONE FROM PLESSO WHERE ISTITUTO= ?;";
    
    protected static final String GET_CORSO_BY_ID =
             "SELECT CORSO_DI_STUDIO.ID, SEZIONE,INDIRIZZO FROM CORSO_DI_STUDIO LEFT OUTER JOIN \n"
            +"\tINDIRIZZO ON CORSO_DI_STUDIO.INDIRIZZO = INDIRIZZO.ID\n"
            +"\tWHERE CORSO_DI_STUDIO.ID=?"; 
       
     protected static final String GET_NUMERO_ALUNNI_CLASSE= "SELECT N_ALUNNI FROM CLASSE WHERE CLASSE.ID = ?;";
    
    /**
     * Returns at most one class of the given institute with no ordering, so the database decides
     * which class comes back.
     */
    protected static final String GET_UNA_CLASSE_BY_ISTITUTO=
              "select top(1) CLASSE.ID, CLASSE.CODICE, CLASSE.ANNO_DI_CORSO, CLASSE.LIVELLO, CLASSE.N_ALUNNI \n"
            +"\tfrom CLASSE \n" 
            +"\t\tjoin CORSO_DI_STUDIO on CLASSE.CORSO_DI_STUDIO = CORSO_DI_STUDIO.ID\n"
            +"\t\tjoin PLESSO on  CORSO_DI_STUDIO.PLESSO = PLESSO.MECCANOGRAFICO \n" 
            +"where PLESSO.ISTITUTO=?;";

    /**
     * Institute codes known through their plessi, each listed once and sorted.
     */
    protected static final String GET_ALL_ISTITUTI = "select distinct ISTITUTO from PLESSO order by ISTITUTO;";
    
    /**
     * Package-private, so only DAOs in this package can reach it; nothing here assigns it.
     */
    IConnectionMgt connMgr;
    
}
