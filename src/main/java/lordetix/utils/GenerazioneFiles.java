/*
 * Builds one semicolon-separated file per class of an institute, holding each pupil's identifiers,
 * marks, which tests they sit and their answers item by item; level 8 classes also get a second
 * file of scores and votes in a voti subfolder. generaFiles prepares the output folders and loops
 * over the classes, while gestioneClasse writes the header and then one row per pupil through
 * gestisciAlunno. gestisciAlunno calls gestisciSvolgitureProvaPerAlunno and, only if that
 * succeeds, gestisciRisposte. All three append to the shared stringaAlunno field in a fixed order
 * that has to match the header columns. Item lists are cached per level across classes, and a
 * class whose pupils lack test data has its files deleted and is reported to the form instead of
 * being counted.
 */
package lordetix.utils;

import lordetix.beans.alunni.AlunnoEsaminato;
import lordetix.beans.alunni.AlunnoValutato;
import lordetix.beans.prove.FascicoloCompilato;
import lordetix.beans.prove.Item;
import lordetix.beans.prove.ItemRisposto;
import lordetix.beans.scuole.Classe;
import lordetix.business.alunni.IAlunniMgt;
import lordetix.business.alunni.impl.AlunniMgr;
import lordetix.business.prove.IProveMgt;
import lordetix.business.prove.impl.ProveMgr;
import lordetix.business.scuole.IScuoleMgt;
import lordetix.business.scuole.impl.ScuoleMgr;
import lordetix.eccezioni.business.alunni.AlunniMgtException;
import lordetix.eccezioni.business.prove.ProveMgtException;
import lordetix.eccezioni.business.scuole.ScuoleMgtException;
import lordetix.gui.MainForm;
import lordetix.utils.db.ConnectionMgr;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Classe che implementa l'algoritmo per la generazione dei files con i dati delle prove.
 * 
 */
public class GenerazioneFiles {

    /**
     * Singleton managers fetched at the start of generaFiles; every other method relies on them
     * being set by then.
     */
    IScuoleMgt scuoleMgr = null;
    IAlunniMgt alunniMgr = null;
    IProveMgt proveMgr = null;
    /**
     * Classes of the institute returned by the scuole manager; their iteration order decides when
     * the per-level item cache is consulted, see gestioneClasse.
     */
    Collection<Classe> classi;
    /**
     * Set when any pupil of the current class lacks a svolge value; reset at the start of each
     * class and checked after the last row to decide whether the class files are kept.
     */
    boolean datiMancantiPerLaClasse = false;
    List<FascicoloCompilato> fascicoli = null;
    /**
     * Row under construction for the current pupil: gestisciAlunno starts it, the two helpers
     * append to it, and gestisciAlunno writes it out, so the calls must run in that order for the
     * columns to line up.
     */
    String stringaAlunno = null;
    String stringaVotiAlunno = null;
    /**
     * Booklet question and code found by gestisciRisposte for Italian and Maths; gestisciAlunno
     * nulls them before each pupil so a pupil without a booklet does not inherit the previous
     * pupil's values.
     */
    String domandaFascicoloIta = null;
    String domandaFascicoloMat = null;
    String codiceFascicoloIta = null;
    String codiceFascicoloMat = null;
    String rispostaScelta = null;
    /**
     * Output targets of the class being written; votiClasseFile and votiWriter are only created
     * for level 8.
     */
    File classeFile = null;
    File votiClasseFile = null;
    File cartella = null;
    File cartellaVoti = null;
    /**
     * Writers are kept as fields so the finally block in generaFiles can close any left open when
     * a class stops with an exception.
     */
    PrintWriter writer = null;
    PrintWriter votiWriter = null;
    List<AlunnoValutato> alunni = null;
    /**
     * Cache from level to a map keyed by Italiano, Matematica, PRE_LETTURA or QST_ALU, each
     * holding the ordered item list used both for the header labels and for counting empty answer
     * columns.
     */
    Map<Integer, Map<String, List<Item>>> itemLivelloMaps;
    Map<String, List<Item>> itemStrumentoLivelloMap;
    List<Item> itemsStrumento;
    /**
     * Latest value from getSvolgeProva; a null result means the datum is missing for the pupil.
     */
    String svolge = null;
    String svolgeIta = null;
    String svolgeMat = null;
    FascicoloCompilato fascio = null;
    List<ItemRisposto> itemsConRisposte = null;
    String classeString;
    String votiClasseString;
    /**
     * Number of class files kept, reported to the form at the end together with the number of
     * classes.
     */
    int generati = 0;
    /**
     * Level of the previous class; it starts at 0, so a first class with any non-zero level
     * triggers the cache check.
     */
    int lastLivello = 0;
    MainForm feedbackForm = null;
    /**
     * Pupils of the current class with missing data, without duplicates, passed to the form when
     * the class is discarded.
     */
    List<AlunnoValutato> alunniMancanti;

    /**
     * Entry point that writes the files for all classes of the given institute that have test
     * sittings, reporting the outcome and errors to myFeedbackForm. Manager exceptions, file
     * errors and ClassNotFoundException raised inside are logged and passed to exceptionCallBack
     * rather than propagated, so the caller learns of a failure only through the form. Processing
     * stops at the first failing class, and files already written for earlier classes stay on
     * disk.
     */
    public void generaFiles(String istituto, MainForm myFeedbackForm) throws FileNotFoundException, UnsupportedEncodingException {
        try {
            feedbackForm = myFeedbackForm;
            scuoleMgr = ScuoleMgr.getIstance();
            alunniMgr = AlunniMgr.getIstance();
            proveMgr = ProveMgr.getIstance();
            classi = scuoleMgr.getClassiBySvolgituraProveAndIstituto(istituto);
            // With no classes nothing is created on disk, not even the folders, and the form is
            // told that the data were not entered.
            if (!classi.isEmpty()) {
                // crea cartella dove scrivere i file
                cartella = new File("." + File.separator + "generati");
                cartellaVoti = new File(cartella.getPath() + File.separator + "voti");
                // Makes sure generati and generati/voti exist as directories, replacing a plain
                // file of the same name with a directory. The mkdir results are not checked, so a
                // failure only shows later, when the PrintWriter cannot open its file.
                if (cartella.exists()) {
                    if (cartellaVoti.exists()) {
                        if (cartellaVoti.isFile()) {
                            cartellaVoti.delete();
                            cartellaVoti.mkdir();
                        }
                    } else {
                        cartellaVoti.mkdir();
                    }
                    // When generati is a plain file, the earlier voti mkdir cannot succeed under
                    // it, so voti is created again here after generati becomes a directory.
                    if (cartella.isFile()) {
                        cartella.delete();
                        cartella.mkdir();
                        cartellaVoti.mkdir();
                    }
                } else {
                    cartella.mkdir();
                    cartellaVoti.mkdir();
                }
                // The item cache is rebuilt on every run, so items changed between runs are picked
                // up.
                itemLivelloMaps = new HashMap<Integer, Map<String, List<Item>>>();
                for (Classe classe : classi) {
                    gestioneClasse(classe);
                }
                // Reached only when every class was processed without an exception; the form
                // receives the kept classes against all classes.
                ConnectionMgr.getIstance().resetConnection();
                feedbackForm.avvisaFileCreati(generati, classi.size());
            } else {
                feedbackForm.avvisaDatiNonInseriti();
            }
        } catch (ScuoleMgtException ex) {
            // Each catch logs and forwards the message; the remaining classes are not processed.
            Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex);
            feedbackForm.exceptionCallBack(ex.getMessage());
        } catch (AlunniMgtException ex) {
            Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex);
            feedbackForm.exceptionCallBack(ex.getMessage());
        } catch (ProveMgtException ex) {
            Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex);
            feedbackForm.exceptionCallBack(ex.getMessage());
        } catch (FileNotFoundException ex) {
            Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex);
            feedbackForm.exceptionCallBack(ex.getMessage());
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex);
            feedbackForm.exceptionCallBack(ex.getMessage());
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(GenerazioneFiles.class.getName()).log(Level.SEVERE, null, ex);
            feedbackForm.exceptionCallBack(ex.getMessage());
        } finally {
            // A class stopped by an exception leaves its writers open otherwise.
            if (writer != null) {
                writer.close();
            }
            if (votiWriter != null) {
                votiWriter.close();
            }
        }
    }

    /* ****************************************************** *
     *                       GESTIONE CLASSE                  *
     * ****************************************************** */
    private void gestioneClasse(Classe classe) throws ProveMgtException, AlunniMgtException, FileNotFoundException, UnsupportedEncodingException {
        // A fresh list for each class, so the form only hears of pupils of the class being
        // discarded.
        alunniMancanti = new LinkedList<AlunnoValutato>();
        // Items are only fetched when the level differs from the previous class and is not cached
        // yet. Example: classes at levels 5, 5, 8, 5 fetch level 5 at the first class, skip the
        // second, fetch level 8 at the third and reuse the cached level 5 map at the fourth.
        if (lastLivello != classe.getLivello()) {
            lastLivello = classe.getLivello();
            if (itemLivelloMaps.get(lastLivello) == null) {
                itemStrumentoLivelloMap = new HashMap<String, List<Item>>();
                itemsStrumento = proveMgr.getItemsByLivelloMateriaTipoAndSequenzialeFascicolo(lastLivello, "Italiano", "NORMALE", 1);
                itemStrumentoLivelloMap.put("Italiano", itemsStrumento);
                itemLivelloMaps.put(lastLivello, itemStrumentoLivelloMap);
                itemsStrumento = proveMgr.getItemsByLivelloMateriaTipoAndSequenzialeFascicolo(lastLivello, "Matematica", "NORMALE", 1);
                itemStrumentoLivelloMap.put("Matematica", itemsStrumento);
                itemLivelloMaps.put(lastLivello, itemStrumentoLivelloMap);
                // Level 2 adds the preliminary reading test and every other level except 8 adds
                // the pupil questionnaire. A level 8 map therefore holds only Italiano and
                // Matematica, and later code must never ask it for QST_ALU or PRE_LETTURA.
                if (lastLivello == 2) {
                    itemsStrumento = proveMgr.getItemsByLivelloMateriaTipoAndSequenzialeFascicolo(lastLivello, "Prova preliminare di lettura", "PRE_LETTURA", 1);
                    itemStrumentoLivelloMap.put("PRE_LETTURA", itemsStrumento);
                    itemLivelloMaps.put(lastLivello, itemStrumentoLivelloMap);
                } else {
                    if (lastLivello != 8) {
                        itemsStrumento = proveMgr.getItemsByLivelloMateriaTipoAndSequenzialeFascicolo(lastLivello, "Non Applicabile", "QST_ALU", 1);
                        itemStrumentoLivelloMap.put("QST_ALU", itemsStrumento);
                        itemLivelloMaps.put(lastLivello, itemStrumentoLivelloMap);
                    }
                }
            }
        }
        datiMancantiPerLaClasse = false;
        alunni = alunniMgr.getAlunniValutatiByClasse(classe);
        classeString = "";
        // The header is rebuilt for every class because its columns depend on the level; the
        // columns from cod_fornitore to codice SIDI match the identifiers gestisciAlunno writes
        // first.
        classeString += "cod_fornitore;meccanografico;meccanografico plesso;codice classe;sezione;progressivo studente;codice studente;codice SIDI;";
        // Level 8 adds exam columns to the main file and starts the header of the separate voti
        // file; other levels only get the disability and state columns, and the disability one is
        // always written empty.
        if (lastLivello == 8) {
            classeString += "Punteggio Prova di Italiano;Punteggio Prova di Matematica;Punteggio Totale;VOTO;tipo candidato;tipo disabilita o DES;prova personalizzata;stato studente;ammesso all'esame;voto ammissione;voto_prova_esame_italiano;voto_prova_esame_matematica;";
            votiClasseString = "progressivo studente;codice SIDI;Cognome;Nome;stato studente;ammesso all'esame;voto ammissione;Punteggio Prova di Italiano;Punteggio Prova di Matematica;Punteggio Totale;Voto prova lordetix\n";
        } else {
            classeString += "tipo disabilita o DES;stato studente;";
        }
        classeString += "voto scritto di italiano;voto orale o unico di italiano;voto scritto di matematica;voto orale o unico di matematica;";
        // The svolge columns follow the order reading test, Italian, Maths, questionnaire, which
        // is the order in which gestisciSvolgitureProvaPerAlunno appends its values.
        if (lastLivello == 2) {
            classeString += "svolge la prova preliminare di lettura;";
        }
        classeString += "svolge la prova di italiano;";
        classeString += "svolge la prova di matematica;";
        if (lastLivello != 2 && lastLivello != 8) {
            classeString += "compila il questionario;";
        }
        // One column per item label, in the same strumento order in which gestisciRisposte writes
        // answers; a level 5 class with 30 Italian, 25 Maths and 10 questionnaire items gets 65
        // columns here.
        if (lastLivello == 2) {
            for (Item item : itemLivelloMaps.get(lastLivello).get("PRE_LETTURA")) {
                classeString += item.getEtichetta() + ";";
            }
        }
        for (Item item : itemLivelloMaps.get(lastLivello).get("Italiano")) {
            classeString += item.getEtichetta() + ";";
        }
        for (Item item : itemLivelloMaps.get(lastLivello).get("Matematica")) {
            classeString += item.getEtichetta() + ";";
        }
        if (lastLivello != 2 && lastLivello != 8) {
            for (Item item : itemLivelloMaps.get(lastLivello).get("QST_ALU")) {
                classeString += item.getEtichetta() + ";";
            }
        }
        // Fixed closing columns, filled at the end of gestisciAlunno; the header ends with a
        // semicolon, as every data row does.
        classeString += "domanda_ita;cod_fascicolo_ita;domanda_mat;cod_fascicolo_mat;ordine_ita;tempo_ita;ordine_mat;tempo_mat;\n";

        // scrittura file
        Calendar calendar = new GregorianCalendar();
        String extension = "";
        // File names are the class code plus .ES_ for level 8 or .RN_ otherwise, followed by the
        // current year, so class code ABC at level 5 gives ABC.RN_ followed by the four digits of
        // the year. A level 8 class also gets ABC_VOTO_LORDETIX.csv inside voti.
        if (lastLivello == 8) {
            extension += ".ES_";
            votiClasseFile = new File(cartellaVoti.getPath() + File.separator + classe.getCodice() + "_VOTO_LORDETIX.csv");
        } else {
            extension += ".RN_";
        }
        extension += calendar.get(Calendar.YEAR);
        classeFile = new File(cartella.getPath() + File.separator + classe.getCodice() + extension);
        // Opening truncates any file of the same name, and windows-1252 writes accented characters
        // as single bytes. The constructor throws FileNotFoundException when the file cannot be
        // created, for example when the folder is missing.
        writer = new PrintWriter(classeFile, "windows-1252");

        writer.append(classeString);
        if (lastLivello == 8) {
            votiWriter = new PrintWriter(votiClasseFile, "windows-1252");
            votiWriter.append(votiClasseString);
        }
        // Rows follow the order of the list returned by getAlunniValutatiByClasse.
        for (AlunnoValutato alunno : alunni) {
            gestisciAlunno(alunno, classe);
        }
        // Closing comes before the check below so the files are complete and released before a
        // possible delete.
        writer.flush();
        writer.close();
        if (lastLivello == 8) {
            votiWriter.flush();
            votiWriter.close();
        }
        // A class with even one pupil missing a svolge value produces no files at all and is not
        // counted in generati.
        if (datiMancantiPerLaClasse) {
            classeFile.delete();
            if (lastLivello == 8) {
                votiClasseFile.delete();
            }
            feedbackForm.avvisaAlunnoConDatiMancanti(classe, alunniMancanti);
        } else {
            generati++;
        }
    }


    /* ****************************************************** *
     *                         GESTIONE ALUNNO                *
     * ****************************************************** */
    private void gestisciAlunno(AlunnoValutato alunno, Classe classe) throws ProveMgtException, AlunniMgtException {
        // Builds and writes one data row for the pupil: identifiers, level-specific scores or
        // state, marks, svolge flags, answers, then booklet columns. For level 8 it also writes
        // the pupil's line in the voti file, which needs the pupil object to be an
        // AlunnoEsaminato.
        AlunnoEsaminato esaminato = null;
        // Booklets are attached to the pupil so gestisciRisposte can read them back through
        // getFascicoliCompilati.
        fascicoli = proveMgr.getFascicoliByAlunnoValutato(alunno);
        alunno.setFascicoliCompilati(fascicoli);
        // successivamente mancano solo i dati degli items relativi alla prova, delle prove effettivamente svolte
        String codiceAlunno = null;
        String progressivo = null;
        // Sequence numbers below 10 get a leading zero: class ABC with sequence 7 gives
        // progressivo 07 and codice ABC07, while sequence 12 gives 12 and ABC12.
        if (alunno.getSequenziale() < 10) {
            codiceAlunno = classe.getCodice() + "0" + Integer.toString(alunno.getSequenziale());
            progressivo = "0" + Integer.toString(alunno.getSequenziale());
        } else {
            codiceAlunno = classe.getCodice() + Integer.toString(alunno.getSequenziale());
            progressivo = Integer.toString(alunno.getSequenziale());
        }
        stringaAlunno = "JAVA;" + classe.getCorsoDiStudio().getPlesso().getIstituto() + ";"
                + classe.getCorsoDiStudio().getPlesso().getMeccanografico() + ";" + classe.getCodice() + ";";
        // Up to level 8 the section column is sezione - indirizzo; higher levels put percorso
        // before indirizzo.
        if (classe.getLivello() <= 8) {
            stringaAlunno += classe.getCorsoDiStudio().getSezione() + " - " + classe.getCorsoDiStudio().getIndirizzo() + ";";
        } else {
            stringaAlunno += classe.getCorsoDiStudio().getSezione() + " - " + classe.getCorsoDiStudio().getPercorso() + " " + classe.getCorsoDiStudio().getIndirizzo() + ";";
        }
        stringaAlunno += progressivo + ";" + codiceAlunno + ";"
                + alunno.getSidi() + ";";
        if (lastLivello == 8) {
            // Level 8 rows need the exam fields, so every pupil of such a class must be an
            // AlunnoEsaminato, otherwise the cast throws ClassCastException.
            esaminato = (AlunnoEsaminato) alunno;
            int punteggioIta = 0;
            int punteggioMat = 0;
            // Scores of zero or below are written as 0, and the total uses the clamped values:
            // Italian -1 and Maths 15 give 0;15;15.
            if (esaminato.getPunteggioItaliano() > 0) {
                punteggioIta = esaminato.getPunteggioItaliano();
            }
            if (esaminato.getPunteggioMatematica() > 0) {
                punteggioMat = esaminato.getPunteggioMatematica();
            }
            // The two semicolons after tipo candidato leave tipo disabilita and prova
            // personalizzata empty.
            stringaAlunno = stringaAlunno + punteggioIta + ";" + punteggioMat + ";" + (punteggioIta + punteggioMat) + ";" + esaminato.getVotoLordetix() + ";" + esaminato.getTipoCandidato() + ";" + ";" + ";";
            stringaAlunno += esaminato.getStato() + ";" + esaminato.getAmmesso() + ";"
                    + esaminato.getVotoAmmissione() + ";" + esaminato.getVotoProvaEsameItaliano() + ";"
                    + esaminato.getVotoProvaEsameMatematica() + ";";
            // The voti line mirrors the voti header and reuses the clamped scores, but it writes
            // the sequence without padding, so 7 stays 7.
            stringaVotiAlunno = "" + esaminato.getSequenziale() + ";" + esaminato.getSidi() + ";"
                    + esaminato.getCognome() + ";" + esaminato.getNome() + ";" + esaminato.getStato() + ";"
                    + esaminato.getAmmesso() + ";" + esaminato.getVotoAmmissione() + ";"
                    + punteggioIta + ";" + punteggioMat + ";"
                    + (punteggioIta + punteggioMat) + ";" + esaminato.getVotoLordetix() + "\n";
            votiWriter.append(stringaVotiAlunno);
        } else {
            // The leading semicolon leaves tipo disabilita empty before stato studente.
            stringaAlunno += ";" + alunno.getStato() + ";";
        }
        stringaAlunno += alunno.getVotoScrittoItaliano() + ";" + alunno.getVotoOraleItaliano()
                + ";" + alunno.getVotoScrittoMatematica() + ";" + alunno.getVotoOraleMatematica() + ";";
        domandaFascicoloIta = null;
        codiceFascicoloIta = null;
        domandaFascicoloMat = null;
        codiceFascicoloMat = null;
        // When a svolge value is missing the answers are skipped and this row comes out short, but
        // the whole class file is deleted at the end anyway.
        boolean ok = gestisciSvolgitureProvaPerAlunno(alunno, classe);
        if (ok) {
            gestisciRisposte(alunno, classe);
        }
        // A booklet question equal to Non applicabile is written as empty and also clears the
        // booklet code, so both columns end up empty; a null question writes an empty column and
        // leaves the code as it is.
        if (domandaFascicoloIta == null || domandaFascicoloIta.equals("Non applicabile")) {
            if (domandaFascicoloIta != null && domandaFascicoloIta.equals("Non applicabile")) {
                codiceFascicoloIta = null;
                stringaAlunno += ";";
            } else {
                stringaAlunno += ";";
            }
        } else {
            stringaAlunno += domandaFascicoloIta + ";";
        }
        if (codiceFascicoloIta != null) {
            stringaAlunno += codiceFascicoloIta + ";";
        } else {
            stringaAlunno += ";";
        }
        // The same rule applied to the Maths booklet.
        if (domandaFascicoloMat == null || domandaFascicoloMat.equals("Non applicabile")) {
            if (domandaFascicoloMat != null && domandaFascicoloMat.equals("Non applicabile")) {
                codiceFascicoloMat = null;
                stringaAlunno += ";";
            } else {
                stringaAlunno += ";";
            }
        } else {
            stringaAlunno += domandaFascicoloMat + ";";
        }
        if (codiceFascicoloMat != null) {
            stringaAlunno += codiceFascicoloMat + ";";
        } else {
            stringaAlunno += ";";
        }
        stringaAlunno += ";;;;"; // ordine_ita, tempo_ita, ordine_mat e tempo_mat restano vuoti
        stringaAlunno += "\n";
        writer.append(stringaAlunno);
    }

    /**
     * Appends one svolge value for each test the level has, in header order, and returns false at
     * the first missing one after flagging the class and recording the pupil once. Level 2 checks
     * the reading test first, and levels other than 2 and 8 check the questionnaire last.
     */
    private boolean gestisciSvolgitureProvaPerAlunno(AlunnoValutato alunno, Classe classe) throws AlunniMgtException {
        if (classe.getLivello() == 2) {
            svolge = alunniMgr.getSvolgeProva(alunno, "PRE_LETTURA", "Prova preliminare di lettura");
            if (svolge == null) {
                datiMancantiPerLaClasse = true;
                if (!alunniMancanti.contains(alunno)) {
                    alunniMancanti.add(alunno);
                }
                return false;
            }
            stringaAlunno += svolge + ";";
        }
        svolge = alunniMgr.getSvolgeProva(alunno, "NORMALE", "Italiano");
        if (svolge != null) {
            if (lastLivello == 8) {
                svolgeIta = svolge;
            }
        } else {
            datiMancantiPerLaClasse = true;
            if (!alunniMancanti.contains(alunno)) {
                alunniMancanti.add(alunno);
            }
            return false;
        }
        stringaAlunno += svolge + ";";
        svolge = alunniMgr.getSvolgeProva(alunno, "NORMALE", "Matematica");
        if (svolge != null) {
            if (lastLivello == 8) {
                svolgeMat = svolge;
            }
        } else {
            datiMancantiPerLaClasse = true;
            if (!alunniMancanti.contains(alunno)) {
                alunniMancanti.add(alunno);
            }
            return false;
        }
        stringaAlunno += svolge + ";";
        if (lastLivello != 2 && lastLivello != 8) {
            svolge = alunniMgr.getSvolgeProva(alunno, "QST_ALU", "Non Applicabile");
            if (svolge == null) {
                datiMancantiPerLaClasse = true;
                if (!alunniMancanti.contains(alunno)) {
                    alunniMancanti.add(alunno);
                }
                return false;
            }
            stringaAlunno += svolge + ";";
        }
        return true;
    }

    /**
     * Appends the answers for each test the level has, in the same order as the item label
     * columns. For each test it uses the first booklet with the matching tipo, and for Italian and
     * Maths also the matching materia. With no booklet, or one with no answers, it writes one
     * empty column per cached item. Answers are written one per entry in the booklet list, so a
     * row lines up with the header only when that list is as long as the cached item list.
     */
    private void gestisciRisposte(AlunnoValutato alunno, Classe classe) {
        // per ogni strumento si scrivono le risposte date, oppure tanti campi vuoti quanti sono gli items del livello
        if (classe.getLivello() == 2) {
            fascio = null;
            // Only the first booklet of the matching tipo is used; any later one is ignored.
            for (FascicoloCompilato fascicolo : alunno.getFascicoliCompilati()) {
                if (fascicolo.getStrumento().getTipo().equals("PRE_LETTURA")) {
                    fascio = fascicolo;
                    break;
                }
            }
            itemsConRisposte = null;
            if (fascio != null) {
                itemsConRisposte = fascio.getItemsConRisposte();
                if (itemsConRisposte != null && !itemsConRisposte.isEmpty()) {
                    for (ItemRisposto item : itemsConRisposte) {
                        // Answers to Risposta articolata and Cloze items are upper-cased; answers
                        // of other types are written as stored.
                        if (item.getTipoDomanda().equals("Risposta articolata") || item.getTipoDomanda().equals("Cloze")) {
                            rispostaScelta = item.getRispostaScelta().toUpperCase();
                        } else {
                            rispostaScelta = item.getRispostaScelta();
                        }
                        stringaAlunno += rispostaScelta + ";";
                    }
                } else {
                    // The loop only counts the cached items, writing one empty field for each.
                    for (Item item : itemLivelloMaps.get(lastLivello).get("PRE_LETTURA")) {
                        stringaAlunno += ";";
                    }
                }
            } else {
                for (Item item : itemLivelloMaps.get(lastLivello).get("PRE_LETTURA")) {
                    stringaAlunno += ";";
                }
            }
        }
        fascio = null;
        for (FascicoloCompilato fascicolo : alunno.getFascicoliCompilati()) {
            if (fascicolo.getStrumento().getTipo().equals("NORMALE")
                    && fascicolo.getStrumento().getMateria().equals("Italiano")) {
                fascio = fascicolo;
                // Question and code are set only when an Italian booklet is found; otherwise the
                // nulls set by gestisciAlunno remain and become empty columns.
                domandaFascicoloIta = fascicolo.getDomanda();
                codiceFascicoloIta = fascicolo.getCodice();
                break;
            }
        }
        itemsConRisposte = null;
        if (fascio != null) {
            itemsConRisposte = fascio.getItemsConRisposte();
            if (itemsConRisposte != null && !itemsConRisposte.isEmpty()) {
                for (ItemRisposto item : itemsConRisposte) {
                    if (item.getTipoDomanda().equals("Risposta articolata") || item.getTipoDomanda().equals("Cloze")) {
                        rispostaScelta = item.getRispostaScelta().toUpperCase();
                    } else {
                        rispostaScelta = item.getRispostaScelta();
                    }
                    stringaAlunno += rispostaScelta + ";";
                }
            } else {
                for (Item item : itemLivelloMaps.get(lastLivello).get("Italiano")) {
                    stringaAlunno += ";";
                }
            }
        } else {
            for (Item item : itemLivelloMaps.get(lastLivello).get("Italiano")) {
                stringaAlunno += ";";
            }
        }
        fascio = null;
        for (FascicoloCompilato fascicolo : alunno.getFascicoliCompilati()) {
            if (fascicolo.getStrumento().getTipo().equals("NORMALE")
                    && fascicolo.getStrumento().getMateria().equals("Matematica")) {
                fascio = fascicolo;
                domandaFascicoloMat = fascicolo.getDomanda();
                codiceFascicoloMat = fascicolo.getCodice();
                break;
            }
        }
        itemsConRisposte = null;
        if (fascio != null) {
            itemsConRisposte = fascio.getItemsConRisposte();
            if (itemsConRisposte != null && !itemsConRisposte.isEmpty()) {
                for (ItemRisposto item : itemsConRisposte) {
                    if (item.getTipoDomanda().equals("Risposta articolata") || item.getTipoDomanda().equals("Cloze")) {
                        rispostaScelta = item.getRispostaScelta().toUpperCase();
                    } else {
                        rispostaScelta = item.getRispostaScelta();
                    }
                    stringaAlunno += rispostaScelta + ";";
                }
            } else {
                for (Item item : itemLivelloMaps.get(lastLivello).get("Matematica")) {
                    stringaAlunno += ";";
                }
            }
        } else {
            for (Item item : itemLivelloMaps.get(lastLivello).get("Matematica")) {
                stringaAlunno += ";";
            }
        }
        // Levels 2 and 8 have no questionnaire entry in the cache, so this block must stay guarded
        // the same way as the header columns.
        if (lastLivello != 2 && lastLivello != 8) {
            fascio = null;
            for (FascicoloCompilato fascicolo : alunno.getFascicoliCompilati()) {
                if (fascicolo.getStrumento().getTipo().equals("QST_ALU")) {
                    fascio = fascicolo;
                    break;
                }
            }
            itemsConRisposte = null;
            if (fascio != null) {
                itemsConRisposte = fascio.getItemsConRisposte();
                if (itemsConRisposte != null && !itemsConRisposte.isEmpty()) {
                    for (ItemRisposto item : itemsConRisposte) {
                        if (item.getTipoDomanda().equals("Risposta articolata") || item.getTipoDomanda().equals("Cloze")) {
                            rispostaScelta = item.getRispostaScelta().toUpperCase();
                        } else {
                            rispostaScelta = item.getRispostaScelta();
                        }
                        stringaAlunno += rispostaScelta + ";";
                    }
                } else {
                    for (Item item : itemLivelloMaps.get(lastLivello).get("QST_ALU")) {
                        stringaAlunno += ";";
                    }
                }
            } else {
                for (Item item : itemLivelloMaps.get(lastLivello).get("QST_ALU")) {
                    stringaAlunno += ";";
                }
            }
        }
    }
}
