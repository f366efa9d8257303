/*
 * Holds the program's shared constants: subject names, test types, question-table tags,
 * question-type labels, answer length limits, choice labels and user messages. The class is
 * abstract and has only static fields, so code reads them through the class name.
 */
package lordetix.utils;

/**
 *
 * archivio di costanti stringa
 */
public abstract class ProveFields {

    // classe

    public static final String ITA = "Italiano";
    public static final String MAT = "Matematica";

    /**
     * Name of the preliminary reading test, which is typed PRE rather than NRM.
     */
    public static final String PPL = "Prova preliminare di lettura";

    /**
     * Differs from NON_APPLICABILE only in the case of its second word, so a case-sensitive
     * comparison treats the two as different values.
     */
    public static final String NA_MATERIA = "Non Applicabile";

    // tipo prova

    public static final String PRE = "PRE_LETTURA"; // prova preliminare
    /**
     * PRE and NRM are the two test types.
     */
    public static final String NRM = "NORMALE";

    // tipo tabella quesito

    public static final String QST = "QST";
    public static final String QST_ALU = "QST_ALU";
    public static final String QST_DOC = "QST_DOC";
    public static final String QST_GEN = "QST_GEN";
    public static final String QST_DIR = "QST_DIR";
    public static final int NUMERO_PROVE_DI_ESAME = 2;

    //alcune etichette
    public static final String SCORE_ITA = "Punteggio Italiano";
    public static final String SCORE_MAT = "Punteggio Matematica";
    public static final String VOTO_ESAME_IN_DECIMI = "Voto in decimi";

    public static final int ITEM_A_CORREZIONE_SINGOLA = 0;

    public static final String PROVA_LABEL = " Svolge la Prova";
    public static final String QUESTIONARIO_LABEL = " Compila il Questionario";

    public static final String SVOLGE_PROVA_STANDARD_VALUTAZIONE_LORDETIX = "standard - valutazione LORDETIX";
    public static final String SVOLGE_PROVA_STANDARD = "standard";
    public static final String SVOLGE_PROVA_STANDARD_VALUTAZIONE_PEI = "standard - valutazione PEI";
    public static final String NON_SVOLGE_PROVA_STANDARD = "NON svolge la prova standard o ASSENTE";
    /**
     * Same text as SVOLGE_PROVA_STANDARD, so comparing strings alone cannot tell a completed
     * questionnaire from a standard test.
     */
    public static final String COMPILA_QUESTIONARIO = "standard";
    public static final String NON_COMPILA_QUESTIONARIO = "NON compila il questionario o ASSENTE";

    public static final String SELEZIONA = "Seleziona";
    /**
     * Yes is kept both with and without the accent, and an exact comparison treats "Sì" and "Si"
     * as different values.
     */
    public static final String SI = "Sì";
    public static final String SI_NO_ACCENTO = "Si";
    public static final String NO = "No";
    public static final String NON_APPLICABILE = "Non applicabile";
    public static final String NON_DISPONIBILE = "Non disponibile";
    public static final String NESSUN_VOTO = "";
    public static final String NON_VALIDA = "Non valida";
    public static final String MANCANTE = "Mancante";

    // messaggi

    public static final String PERSONAL_MESSAGE = "La prova personalizzata può essere predisposta solo per gli studenti disabili "
            + "(se consentito dalla normativa vigente).";
    public static final String MESSAGE_PEI = "N.B. IL VOTO E' INDICATIVO. "
            + "LA VALUTAZIONE DEVE ESSERE EFFETTUATA SECONDO LA NORMATIVA VIGENTE";

    // tipologie di quesito

    public static final String CL = "Cloze";
    public static final String MC = "Scelta multipla";
    public static final String MCC = "Scelta multipla complessa";
    public static final String RA = "Risposta articolata";
    public static final String RC = "Richiesta calcoli";
    public static final String RG = "Richiesta giustificazioni";
    public static final String RU = "Risposta Univoca";
    public static final int RA_MAX_LENGH = 213;
    public static final int CL_MAX_LENGH = 30;
    public static final String RA_MAX_LENGH_MESSAGE = "è ammessa una risposta di massimo 216 caratteri";
    /**
     * Built from CL_MAX_LENGH, so the message follows that limit: with 30 it reads "... massimo 30
     * caratteri".
     */
    public static final String CL_MAX_LENGH_MESSAGE = "è ammessa una risposta di massimo " + CL_MAX_LENGH + " caratteri";
    /**
     * Only lowercase a to z, the space and the apostrophe. Capitals, digits and accented letters
     * are not in the list.
     */
    public static final String CARATTERI_AMMESSI = "abcdefghijklmnopqrstuvwxyz '";
    /**
     * Embeds the whole allowed-character list, so the alert always shows the same set that
     * CARATTERI_AMMESSI defines.
     */
    public static final String ALERT_CARATTERI_AMMESSI = "Sono ammessi solo i caratteri: " + ProveFields.CARATTERI_AMMESSI;

    /**
     * The \n breaks split the alert over three lines when it is displayed.
     */
    public static final String ALERT_CANCELLO_PROVE_ALUNNO = "Attenzione! Non essendo frequentante il salvataggio \nporterà all'eleminazione dei dati precedentemente \ninseriti per questo alunno";
    public static final String ALERT_USARE_PLESSP_ESTERNI = "Esterni da registrare nell'apposito plesso e classe. Esempio Plesso: 'ESxxxxxxxx'";
    public static final String ALERT_PLESSO_ADIBITO_ESTERNI = "Plesso e classe adibito al solo inserimento candidati esterni";

    public static final int MAX_SIDI_NON_DISPONIBILE = 3;
}
