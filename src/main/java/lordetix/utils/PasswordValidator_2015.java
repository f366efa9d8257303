/*
 * Produces each institute's password and writes the results, under a header row, to
 * utils/istituti_2015.csv. generaPassword takes one class of the institute and reads the digits at
 * positions 0 to 7 of its code plus the first and last characters of the institute code. It
 * combines them with two CONS entries chosen by digit sums and differences. main gathers every
 * institute into a buffer, skipme rows included, writes the buffer once, then resets the
 * connection and exits.
 */
package lordetix.utils;

import lordetix.beans.scuole.Classe;
import lordetix.business.scuole.impl.ScuoleMgr;
import lordetix.eccezioni.business.scuole.ScuoleMgtException;
import lordetix.utils.db.ConnectionMgr;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PasswordValidator_2015 {

    /**
     * Index 0 holds an empty string and the other 32 entries are two letters each. When the
     * class-code positions are digits, both lookups below land between 1 and 28, so the empty
     * entry is not selected.
     */
    private static final String[] CONS = {
        "",
        "Uw", "Vu", "Rs", "Av", "Wd", "Yf", "Kh", "Ps", 
        "Kq", "Yd", "As", "Ws", "Sg", "Yr", "Wf", "Ag",
        "Zd", "Vm", "Tn", "Sv", "Rd", "Qf", "Pt", "Np", 
        "Mq", "Lv", "Ht", "Gs", "Fg", "Dr", "Cf", "Bg"};

    public static void main(String[] args) {
        List<String> istituti = null;
        File istitutiFile = null;
        File utilsFolder = null;
        PrintWriter writer = null;
        String result = null;
        StringBuffer stringBuffer = null;
        try {
            istituti = ScuoleMgr.getIstance().getAllIstituti();
            utilsFolder = new File("utils");
            istitutiFile = new File(utilsFolder.getPath() + File.separator + "istituti_2015.csv");
            // The utils folder is not created here; if it is missing, PrintWriter throws
            // FileNotFoundException and nothing is written.
            writer = new PrintWriter(istitutiFile);
            stringBuffer = new StringBuffer("ISTITUTO;PASSWORD\n");
            int i = 0;
            for (String istituto : istituti) {
                result = generaPassword(istituto);
                stringBuffer.append(istituto).append(";").append(result).append("\n");
                System.out.println(istituto);
                i++;
            }
            System.out.println(stringBuffer.toString());
            // The buffer is written only after the loop, so an exception for any institute leaves
            // the file empty; println also adds a blank line after the last row.
            writer.println(stringBuffer);
            writer.flush();
            writer.close();
        } catch (ScuoleMgtException ex) {
            Logger.getLogger(PasswordValidator_2015.class.getName()).log(Level.SEVERE, null, ex);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(PasswordValidator_2015.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            // System.exit sits in finally, so the process ends after a success and after a logged
            // failure alike.
            try {
                if (writer != null) {
                    writer.close();
                }
                ConnectionMgr.getIstance().resetConnection();
                System.exit(0);
            } catch (ClassNotFoundException ex) {
                Logger.getLogger(PasswordValidator_2015.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    public static String generaPassword(final String istituto) throws ScuoleMgtException {

        Classe unaClasse = null;
        String cod_cla = null;
        String calcolata = null;
        String ottavo_cod_cla = null;
        String settimo_cod_cla = null;
        String sesto_cod_cla = null;
        String quinto_cod_cla = null;
        String ultimo_istituto = null;
        String primo_istituto = null;
        String secondo_e_terzo_cod_cla = null;
        String primo_cod_cla = null;
        int index_cons = -1;
        String prime_tre_cifre_ris = null;
        String quarta_risultato = null;
        String quinta_risultato = null;
        String sesto_risultato = null;
        String settimo_risultato = null;
        int ottavo_penultimo_int = -1;
        String ottavo_penultimo = null;
        String ultimo_risultato = null;

        //prendi cod di una classe dell'istituto
        unaClasse = ScuoleMgr.getIstance().getUnaClasseByIstituto(istituto);

        if (null == unaClasse) {
            return "skipme";
        }
        cod_cla = unaClasse.getCodice();

        ottavo_cod_cla = cod_cla.substring(7, 8);
        settimo_cod_cla = cod_cla.substring(6, 7);
        sesto_cod_cla = cod_cla.substring(5, 6);
        quinto_cod_cla = cod_cla.substring(4, 5);
        ultimo_istituto = istituto.substring(istituto.length() - 1);
        primo_istituto = istituto.substring(0, 1);
        secondo_e_terzo_cod_cla = cod_cla.substring(1, 3);
        primo_cod_cla = cod_cla.substring(0, 1);

        // This is the sum of the digits at positions 7, 6 and 0, plus one, which ranges from 1 to
        // 28 for digit input; it selects the leading two letters.
        index_cons = Integer.parseInt(ottavo_cod_cla) + Integer.parseInt(settimo_cod_cla) + Integer.parseInt(primo_cod_cla) + 1;

        prime_tre_cifre_ris = CONS[index_cons] + settimo_cod_cla;

        quarta_risultato = ottavo_cod_cla;

        quinta_risultato = ultimo_istituto.toLowerCase();

        // Repeats the first letter of the CONS entry chosen above.
        sesto_risultato = prime_tre_cifre_ris.substring(0, 1);

        settimo_risultato = primo_istituto.toLowerCase();

        ottavo_penultimo_int = Integer.parseInt(ottavo_cod_cla) + Integer.parseInt(settimo_cod_cla) + Integer.parseInt(primo_cod_cla) + Integer.parseInt(secondo_e_terzo_cod_cla) + 100;

        ottavo_penultimo = "" + ottavo_penultimo_int;

        // Compares a = digit7 + digit6 + 1 with b = digit5 - digit4, then uses index a + b when a
        // <= b and a - b otherwise, which keeps the index between 1 and 28. For 12345678,
        // index_cons = 17, a = 16 and b = 1, so CONS[15] is used.
        if (index_cons - Integer.parseInt(primo_cod_cla) <= Integer.parseInt(sesto_cod_cla) - Integer.parseInt(quinto_cod_cla)) {
            ultimo_risultato = CONS[index_cons - Integer.parseInt(primo_cod_cla) + Integer.parseInt(sesto_cod_cla) - Integer.parseInt(quinto_cod_cla)];
        } else {
            ultimo_risultato = CONS[index_cons - Integer.parseInt(primo_cod_cla) - Integer.parseInt(sesto_cod_cla) + Integer.parseInt(quinto_cod_cla)];
        }

        // Continuing that example with institute AB9, the result is CONS[17], 7, 8, 9, the first
        // letter of CONS[17], a, 139 (8 + 7 + 1 + 23 + 100) and CONS[15], twelve characters in
        // all.
        calcolata = prime_tre_cifre_ris + quarta_risultato + quinta_risultato + sesto_risultato + settimo_risultato + ottavo_penultimo + ultimo_risultato;

        return calcolata;
    }

}
