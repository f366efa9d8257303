package lordetix.beans.prove.correzione;

/**
 * A raw score up to max (from min) of a blocco is normalized to punteggio.
 */
public class Range {

	private int min;
	private int max;
	private int punteggio;

	public Range(int min, int max, int punteggio) {
		super();
		this.min = min;
		this.max = max;
		this.punteggio = punteggio;
	}

	public int getMax() {
		return max;
	}

	public int getPunteggio() {
		return punteggio;
	}
}
