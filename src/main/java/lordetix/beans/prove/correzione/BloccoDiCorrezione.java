package lordetix.beans.prove.correzione;

import java.util.List;

/**
 * A block of groups of answered items, scored as a whole and then normalized through its ranges.
 * punteggioNormalizzato stays 0 until it is set.
 */
public class BloccoDiCorrezione {

	private String etichetta;
	private String difficolta;
	private List<Gruppo> gruppi;
	private List<Range> ranges;
	private int punteggioNormalizzato;

	public BloccoDiCorrezione(String etichetta, String difficolta, List<Gruppo> gruppi, List<Range> ranges) {
		super();
		this.etichetta = etichetta;
		this.difficolta = difficolta;
		this.gruppi = gruppi;
		this.ranges = ranges;
	}

	public List<Gruppo> getGruppi() {
		return gruppi;
	}

	public List<Range> getRanges() {
		return ranges;
	}

	public int getPunteggioNormalizzato() {
		return punteggioNormalizzato;
	}

	public void setPunteggioNormalizzato(int punteggioNormalizzato) {
		this.punteggioNormalizzato = punteggioNormalizzato;
	}
}
