/*
 * Holds string constants only: column labels that each end in a semicolon, two suffixes that start
 * with a dot, and two folder names. Because every label already carries its delimiter,
 * concatenating labels in order yields a semicolon-separated header row without extra separator
 * handling. The class is abstract and holds no state, so it serves as a constant holder rather
 * than something to instantiate.
 */
package lordetix.utils;

public abstract class GenerazioneFilesFields {

    /**
     * The trailing semicolon is part of each label, so a label appended after another never needs
     * an extra delimiter, and a row built this way ends with a semicolon after its last column.
     */
    public static final String COGNOME = "Cognome;";
    public static final String NOME = "Nome;";

    public static final String COD_FORN = "cod_fornitore;";

    public static final String MECC_IST = "meccanografico;";
    public static final String MECC_PLE = "meccanografico plesso;";

    public static final String COD_CLA = "codice classe;";
    public static final String SEZ = "sezione;";
    public static final String PROGR = "progressivo studente;";
    public static final String COD_STU = "codice studente;";
    public static final String SIDI = "codice SIDI;";

    /**
     * Score labels follow the same convention; the wording can change, but the closing semicolon
     * must stay or adjacent columns run together.
     */
    public static final String PPI = "Punteggio Prova di Italiano;";
    public static final String PPM = "Punteggio Prova di Matematica;";
    public static final String PTOT = "Punteggio Totale;";

    public static final String VOTO_ESAME = "VOTO;";

    public static final String TIPO_CAND = "tipo candidato;";

    public static final String TIPO_DIS = "tipo disabilita o DES;";
    public static final String PROVA_PERS = "prova personalizzata;";

    public static final String STATO_ALU = "stato studente;";
    public static final String AMMESSO = "ammesso all'esame;";
    public static final String VOTO_AMM = "voto ammissione;";
    public static final String TAI = "tempo aggiuntivo italiano;";
    public static final String TAM = "tempo aggiuntivo matematica;";

    public static final String VSI = "voto scritto di italiano;";
    public static final String VOI = "voto orale o unico di italiano;";
    public static final String VSM = "voto scritto di matematica;";
    public static final String VOM = "voto orale o unico di matematica;";

    public static final String SPPL = "svolge la prova preliminare di lettura;";

    public static final String SPI = "svolge la prova di italiano;";
    public static final String SPM = "svolge la prova di matematica;";

    public static final String CQA = "compila il questionario;";

    public static final String DITA = "domanda_ita;";
    public static final String CFI = "cod_fascicolo_ita;";

    public static final String DMAT = "domanda_mat;";
    public static final String CFM = "cod_fascicolo_mat;";

    public static final String OITA = "ordine_ita;";
    public static final String TITA = "tempo_ita;";

    public static final String OMAT = "ordine_mat;";
    public static final String TMAT = "tempo_mat;";

    public static final String VPEI = "voto_prova_esame_italiano;";
    public static final String VPEM = "voto_prova_esame_matematica;";
    public static final String VPEL = "voto_prova_esame_lingua;";

    /**
     * Unlike the labels, these carry no semicolon and start with a dot, so they can be appended
     * straight after a base name.
     */
    public static final String PRN_2015 = ".PRN_2015";
    public static final String ES_2015 = ".ES_2015";

    /**
     * These are bare folder names with no separator, so building a path needs File.separator or a
     * File constructor to join them.
     */
    public static final String GENERATI_FOLDER = "generati";

    public static final String VOTI_FOLDER = "voti";
}
