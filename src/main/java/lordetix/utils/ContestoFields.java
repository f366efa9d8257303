/*
 * Holds shared constants: context field keys, placeholder and default labels, alert texts and the
 * limits for SIDI codes. The class is abstract and has only static members, so it is read through
 * the class name and never instantiated directly.
 */
package lordetix.utils;

public abstract class ContestoFields {
	
	//AVVIO
	
	public static final String LUOGHO_NASCITA="LUOGHO_NASCITA";
	public static final String MESE_NASCITA = "MSSE_NASCITA";
	public static final String GIORNO_NASCITA = "GIORNO_NASCITA";
	public static final String ARRIVO_ITALIA_2 ="ARRIVO_ITALIA_2";
	public static final String ARRIVO_ITALIA_5 ="ARRIVO_ITALIA_5";
	public static final String ARRIVO_ITALIA_6 ="ARRIVO_ITALIA_6";
	public static final String ARRIVO_ITALIA_8 ="ARRIVO_ITALIA_8";
	public static final String ARRIVO_ITALIA_10 ="ARRIVO_ITALIA_10";
	public static final String VOTI="VOTI"; 
	
	//CARATTERISTICHE BAMBINO
	
	public static final String ISTRUZIONE="ISTRUZIONE";
	public static final String OCCUPAZIONE= "OCCUPAZIONE";
	public static final String ORE_LEZIONE_2="ORE_LEZIONE_2";
	public static final String ORE_LEZIONE_5="ORE_LEZIONE_5";
	public static final String ORE_LEZIONE_6="ORE_LEZIONE_6";
	public static final String ORE_LEZIONE_8="ORE_LEZIONE_8";
	public static final String ORE_LEZIONE_10="ORE_LEZIONE_10";
	public static final String ORE_MATERIA ="ORE_MATERIA";
	public static final String STATI_ALUNNO="STATI_ALUNNO";
	public static final String DISABILITA="DISABILITA";
	
	//SUCCESSO
	
	public static final String TIPI_CANDIDATO_ESAME="TIPI_CANDIDATO_ESAME";
	public static final String VOTI_AMMISSIONE="VOTI_AMMISSIONE";
	public static final String VOTI_ESAME="VOTI_ESAME";
	public static final String AMMESSO ="AMMESSO";
	
	//TEMPI AGGIUNTIVI
	
	public static final String TEMPI_AGGIUNTIVI="TEMPI_AGGIUNTIVI";
	
	
	//CAMPO NON APPLICABILE
	public static final String NON_APPLICABILE="Non applicabile";
	/**
	 * CalcolaPunteggi passes this value as the context argument each time it saves a pupil's
	 * booklets.
	 */
	public static final String NON_DISPONIBILE="Non disponibile";
	public static final String VOTO_VUOTO="";
	public static final String CAMPO_VUOTO="";
	public static final String SI_NO_ACCENTO="Si";
	public static final String NO="No";
	
	/**
	 * Both texts are also joined into ALERT_INSERIRE_VOTI_ESAME, so changing either one changes
	 * that message too.
	 */
	public static  final String VOTO_NON_IN_DECIMI="NON in decimi";
	public static final String VOTO_ASSENTE="ASSENTE";
	
	public static final String ALERT_AMMESSO_ESAME="Valutare la combo relativa all'ammissione";
	/**
	 * Built only from final literals, so it is a compile-time constant that other classes may
	 * inline; they need recompiling if it changes.
	 */
	public static final String ALERT_INSERIRE_VOTI_ESAME="Selezionare un voto per l'alunno o scegliere tra: "+VOTO_ASSENTE+" e "+VOTO_NON_IN_DECIMI;
	public static final String ALERT_SVOLGE_PROVA="Valorizzare la combo relativa alla volgitura della prova";
	
	public static final String SIDI_NON_DISPONIBILE="NON DISPONIBILE";
	
	//VALORI FK DI DEFAULT
	public static final String NON_DISPONIBILE_PROFESSIONE="10. Non disponibile";
	public static final String NON_DISPONIBILE_ISTRUZIONE="7. Non disponibile";
	public static final String FREQ="Frequentante";
	public static final String HIDDEN_DISABILTA="";
	
	/**
	 * Values come in pairs that differ only in their ending, one cut short ("pi", "maturit") and
	 * one complete ("piu", "maturita"). The two members of a pair are distinct strings for equals.
	 */
	public static final String DIECI_NON_DISPONIBILE="10. Non disponibile";
	public static final String DIECI_ANNI_PI_0_12="10 anni o pi";
	public static final String DIECI_ANNI_PIU="10 anni o piu";
	public static final String NOVE_ANNI_PI_0_11="9 anni o pi";
	public static final String NOVE_ANNI_PIU="9 anni o piu";
	public static final String SEDICI_ANNI_PI_0_12="16 anni o pi";
	public static final String SEDICI_ANNI_PIU="16 anni o piu";
	public static final String DIECI_ORE_PI_0_11="10 ore o pi";
	public static final String DIECI_ORE_PIU="10 ore o piu";
	public static final String QUARANTA_ORE_PI_0_11="40 ore o pi";
	public static final String QUARANTA_ORE_PIU="40 ore o piu";
	public static final String DIPLOMA_DI_MATURIT_0_21="4. Diploma di maturit";
	public static final String DIPLOMA_DI_MATURITA="4. Diploma di maturita";
	
	/**
	 * Labels saying where the current pupil list came from: just created, read remotely, read from
	 * the database, or one pupil added.
	 */
	public static final String ALUNNI_CREATI_ORA="Alunni appena creati";
	public static final String ALUNNI_LETTI_REMOTO="Alunni letti da remoto";
	public static final String ALUNNI_LETTI_DB="Alunni letti da db";
	public static final String ALUNNO_AGGIUNTO_ORA="Aggiunto un alunno";
	
	public static final String IB="IB";
	public static final String LB="LB";
	public static final String TB="TB";
	
	public static final String AO="AO";
	
	//MESSAGGI
	public static final String ALERT_MAX_SIDI_NON_DISPONIBILE="Si possono lasciare vuoti un massimo di 3 SIDI.";
	public static final String ALERT_SIDI_ERRATO="Codice SIDI non conforme, sono permessi solo caratteri numerici.";
	public static final String ALERT_SIDI_ERRATO_ANOMALO="Codice SIDI non conforme, gli spazi non sono ammessi.";
	public static final String ALERT_SIDI_GIA_INSERITO="Codice SIDI già inserito per un altro studente, modificarlo.";
	//SIDI
	public static final String CARATTERI_AMMESSI_SIDI="0123456789";
	/**
	 * Must stay in step with the 12 written into SIDI_STANDARD_LENGTH_ALERT, which does not read
	 * this field.
	 */
	public static final int SIDI_STANDARD_LENGTH=12;
	public static final String SIDI_STANDARD_LENGTH_ALERT="Il codice SIDI standard ha un massimo di 12 Caratteri, ricontrollarlo";
	/**
	 * Likewise, 50 is repeated as text in SIDI_ANOMALO_LENGTH_ALERT, whose message says longer
	 * codes will be truncated.
	 */
	public static final int SIDI_ANOMALO_LENGHT=50;
	public static final String SIDI_ANOMALO_LENGTH_ALERT="Il codice SIDI ha un limite di 50 caratteri, verrà troncato";
	
	//PER I BAMBINI DI CLASSI PLESSI ESTERNI
	public static final String PLESSI_ESTERNI_PRECODE="ES";
	
}
