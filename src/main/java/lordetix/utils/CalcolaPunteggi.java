/*
 * Computes test scores for every pupil of an institute and writes them back through three
 * managers. calcolaTuttiIPunteggi gets the classes from the school manager and hands each one to
 * calcolaPunteggiClasse. That method walks pupils, booklets, correction blocks and groups, turns
 * correct answers into normalized block points, and sums them per subject. When the booklet at
 * list index 1 is scored, the Italian and Mathematics totals become a vote from 4 to 10, both
 * booklets are saved and the vote is stored. getIstance must succeed before any scoring, since the
 * managers are only looked up in the constructor.
 */
package lordetix.utils;

import lordetix.beans.alunni.AlunnoEsaminato;
import lordetix.beans.alunni.AlunnoValutato;
import lordetix.beans.prove.FascicoloCompilato;
import lordetix.beans.prove.ItemRisposto;
import lordetix.beans.prove.correzione.BloccoDiCorrezione;
import lordetix.beans.prove.correzione.Gruppo;
import lordetix.beans.prove.correzione.Range;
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

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CalcolaPunteggi {
	private static volatile CalcolaPunteggi myIstance = null;

	/**
	 * Set once by the constructor and only read afterwards; every lookup and save goes through
	 * these three managers.
	 */
	private IProveMgt proveMgr = null;
	private IScuoleMgt scuoleMgr = null;
	private IAlunniMgt alunniMgr = null;

	/**
	 * Creates the single shared instance lazily; the second null check inside the lock keeps two
	 * threads from both constructing one, and volatile keeps a thread from seeing it half built.
	 * A manager that fails to start is thrown on, and no instance is kept.
	 */
	public static CalcolaPunteggi getIstance()
			throws ProveMgtException, ScuoleMgtException, AlunniMgtException {
		if (myIstance == null) {
			synchronized (CalcolaPunteggi.class) {
				if (myIstance == null) {
					myIstance = new CalcolaPunteggi();
				}
			}
		}
		return myIstance;
	}

	/**
	 * Looks up the prove, scuole and alunni managers in that order. The first one that throws is
	 * logged at SEVERE and rethrown unchanged, so later managers are never requested.
	 */
	private CalcolaPunteggi()
			throws ProveMgtException, ScuoleMgtException, AlunniMgtException {
		try {
			proveMgr = ProveMgr.getIstance();
			scuoleMgr = ScuoleMgr.getIstance();
			alunniMgr = AlunniMgr.getIstance();
		} catch (ProveMgtException ex) {
			Logger.getLogger(CalcolaPunteggi.class.getName()).log(Level.SEVERE,
					null, ex);
			throw ex;
		} catch (ScuoleMgtException ex) {
			Logger.getLogger(CalcolaPunteggi.class.getName()).log(Level.SEVERE,
					null, ex);
			throw ex;
		} catch (AlunniMgtException ex) {
			Logger.getLogger(CalcolaPunteggi.class.getName()).log(Level.SEVERE,
					null, ex);
			throw ex;
		}
	}

	public List<AlunnoValutato> calcolaTuttiIPunteggi(String istituto)
			throws ScuoleMgtException, AlunniMgtException, ProveMgtException {

		List<Classe> classi = null;
		List<AlunnoValutato> alunniEsaminati = new LinkedList<AlunnoValutato>();

		// Only the classes this call returns are scored, and their pupils are appended into one
		// list in that order.
		classi = scuoleMgr.getClassiBySvolgituraProveAndIstituto(istituto);
		for (Classe nextClasse : classi) {
			alunniEsaminati.addAll(calcolaPunteggiClasse(nextClasse));
		}

		return alunniEsaminati;
	}

	/**
	 * Returns the list fetched from the manager, whose elements now carry scores and votes;
	 * booklets and votes are saved during the walk.
	 */
	private List<AlunnoValutato> calcolaPunteggiClasse(Classe classe)
			throws AlunniMgtException, ProveMgtException {

		List<AlunnoValutato> alunniEsaminati = alunniMgr
				.getAlunniValutatiByClasse(classe);
		List<FascicoloCompilato> fascicoliCompilati = null;
		AlunnoEsaminato alunnoEsaminato = null;

		for (AlunnoValutato nextAlunno : alunniEsaminati) {
			// Every pupil returned must be an AlunnoEsaminato; any other type raises
			// ClassCastException and stops the whole run.
			alunnoEsaminato = (AlunnoEsaminato) nextAlunno;
			fascicoliCompilati = proveMgr
					.getFascicoliByAlunnoValutato(alunnoEsaminato);
			for (FascicoloCompilato fascicolo : fascicoliCompilati) {

				int punteggioProva = 0;
				int punteggioBlocco = 0;
				int punteggioGruppo = 0;

				int voto = 0;
				int sommaPunteggio = 0;

				List<BloccoDiCorrezione> blocchi = proveMgr
						.getBlocchiDiItemConRisposte(alunnoEsaminato, fascicolo);
				for (BloccoDiCorrezione blocco : blocchi) {
					for (Gruppo gruppo : blocco.getGruppi()) {
						float fattoreDiCorrezione = gruppo
								.getFattoreDiCorrezione();
						// Exact float comparison: only a factor equal to this constant takes the
						// per-item path, where each correct answer is one point.
						if (fattoreDiCorrezione == ProveFields.ITEM_A_CORREZIONE_SINGOLA) {
							for (ItemRisposto item : gruppo.getItems()) {
								if (item.getRispostaCorretta()
										.equals(item.getRispostaScelta()))
									punteggioGruppo++;
							}
						} else {
							// Otherwise the group is all or nothing: one point only if the correct
							// answers reach the factor times the item count. For example, a factor
							// of 0.75 with 4 items needs 3 correct.
							int risposteCorrettePerGruppo = 0;
							for (ItemRisposto item : gruppo.getItems()) {
								if (item.getRispostaCorretta()
										.equals(item.getRispostaScelta()))
									risposteCorrettePerGruppo++;
							}
							if (risposteCorrettePerGruppo >= fattoreDiCorrezione
									* gruppo.getItems().size())
								punteggioGruppo++;
						}
						punteggioBlocco = punteggioBlocco + punteggioGruppo;
						punteggioGruppo = 0;
					}
					// ciclo sui range del blocco. mi fermo quando trovo quello
					// corretto
					for (Range range : blocco.getRanges()) {
						// Ranges are tried in list order and the first whose max is at least the
						// raw score wins, so they must be sorted by ascending max. A raw score of
						// 7 with maxes 5 and 10 picks the second. If none fits, the block keeps
						// the normalized score it already had.
						if (punteggioBlocco <= range.getMax()) {
							blocco.setPunteggioNormalizzato(range
									.getPunteggio());
							break;
						}
					}
					punteggioProva = punteggioProva
							+ blocco.getPunteggioNormalizzato();
					
					// azzero il punteggio del blocco prima di calcolare quello
					// nuovo
					punteggioBlocco = 0;
				}
				// The subject text must match exactly; any other subject only prints a line, and
				// its points are dropped.
				if (fascicolo.getStrumento().getMateria().equals("Italiano"))
					alunnoEsaminato.setPunteggioItaliano(punteggioProva);
				else if (fascicolo.getStrumento().getMateria()
						.equals("Matematica"))
					alunnoEsaminato.setPunteggioMatematica(punteggioProva);
				else
					System.out.println("Pazzia");

				// HO FINITO UNA PROVA, SE E' LA SECONDA DELLA LISTA
				// CALCOLO IL VOTO LORDETIX

				if (fascicoliCompilati.lastIndexOf(fascicolo) == 1) {
					// Reached only for the booklet at index 1, so a pupil with one booklet gets no
					// vote and nothing is saved. For example, 30 + 28 = 58 falls in the band up to
					// 64, giving 6.
					sommaPunteggio = alunnoEsaminato.getPunteggioItaliano()
							+ alunnoEsaminato.getPunteggioMatematica();
					// A negative sum skips every band and leaves the vote at 0.
					if (sommaPunteggio >= 0) {
						if (sommaPunteggio <= 40)
							voto = 4;
						else if (sommaPunteggio <= 54)
							voto = 5;
						else if (sommaPunteggio <= 64)
							voto = 6;
						else if (sommaPunteggio <= 73)
							voto = 7;
						else if (sommaPunteggio <= 82)
							voto = 8;
						else if (sommaPunteggio <= 91)
							voto = 9;
						else
							voto = 10;
					}

					// The vote is stored as text. Both booklets are saved with their new scores.
					alunnoEsaminato.setVotoLordetix("" + voto);

					// salvo le prove dell'alunno
					for (FascicoloCompilato compilato : fascicoliCompilati)
						proveMgr.salvaProvaAlunno(nextAlunno,
								compilato,
								"standard - valutazione LORDETIX",
								compilato.getItemsConRisposte(),
								ContestoFields.NON_DISPONIBILE);
					// salvo il voto
					alunniMgr.updateContestoEsameAlunno(alunnoEsaminato);
				}
			}
		}
		return alunniEsaminati;
	}

	/**
	 * Scores one fixed institute code and prints one semicolon-separated line per pupil: surname,
	 * name, Italian, Mathematics, their sum and the vote.
	 */
	public static void main(String[] args) {
		try {
			List<AlunnoValutato> alunni = CalcolaPunteggi.getIstance()
					.calcolaTuttiIPunteggi("RMIC000000");
			for (AlunnoValutato alunnoEsaminato : alunni) {
				System.out.println(((AlunnoEsaminato) alunnoEsaminato)
						.getCognome()
						+ ";"
						+ ((AlunnoEsaminato) alunnoEsaminato).getNome()
						+ ";"
						+ ((AlunnoEsaminato) alunnoEsaminato)
								.getPunteggioItaliano()
						+ ";"
						+ ((AlunnoEsaminato) alunnoEsaminato)
								.getPunteggioMatematica()
						+ ";"
						+ (((AlunnoEsaminato) alunnoEsaminato)
								.getPunteggioItaliano() + ((AlunnoEsaminato) alunnoEsaminato)
								.getPunteggioMatematica())
						+ ";"
						+ ((AlunnoEsaminato) alunnoEsaminato).getVotoLordetix());
			}
		} catch (ScuoleMgtException ex) {
			// Each failure is only logged; no rows are printed after it.
			Logger.getLogger(CalcolaPunteggi.class.getName()).log(Level.SEVERE,
					null, ex);
		} catch (AlunniMgtException ex) {
			Logger.getLogger(CalcolaPunteggi.class.getName()).log(Level.SEVERE,
					null, ex);
		} catch (ProveMgtException ex) {
			Logger.getLogger(CalcolaPunteggi.class.getName()).log(Level.SEVERE,
					null, ex);
		}

	}
}
