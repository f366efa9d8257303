/*
 * Derives a per-institute password from the code of one class belonging to that institute. valida
 * checks a supplied password against it, generaPassword returns it, and main writes every
 * institute's password to a text file. Both methods run the same arithmetic: digits at fixed
 * positions of the class code and the first and last characters of the institute code form a
 * string that ends with an entry of CONS. They differ in how a missing class is reported: valida
 * returns null and generaPassword returns the marker skipme, which main filters out.
 */
package lordetix.utils;

import lordetix.beans.scuole.Classe;
import lordetix.business.scuole.impl.ScuoleMgr;
import lordetix.eccezioni.business.prove.ProveMgtException;
import lordetix.eccezioni.business.scuole.ScuoleMgtException;
import lordetix.utils.db.ConnectionMgr;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PasswordValidator_2014 {

    /**
     * Sixteen two-letter suffixes; the last part of the password is picked from here by a digit
     * sum, so reordering or resizing this array changes every generated password.
     */
    private static final String[] CONS = {
        "Bg", "Cf", "Dr", "Fg", "Gs", "Ht", "Lv",
        "Mq", "Np", "Pt", "Qf", "Rd", "Sv", "Tn", "Vm", "Zd"};

    public static Boolean valida(final String istituto, final String password) throws ProveMgtException, ScuoleMgtException {
        boolean validata = false;
        Classe unaClasse = null;
        String cod_cla = null;
        String calcolata = null;
        String ottavo_cod_cla = null;
        String settimo_cod_cla = null;
        String ultimo_istituto = null;
        String primo_istituto = null;
        String secondo_e_terzo_cod_cla = null;
        String primo_cod_cla = null;
        int index_cons = -1;
        int index_risultante = -1;
        String prime_tre_cifre_ris = null;
        String quarta_risultato = null;
        int quinta_o_quinta_e_sesta_risultato = -1;
        String ultima_risultato = null;

        //prendi cod di una classe dell'istituto
        unaClasse = ScuoleMgr.getIstance().getUnaClasseByIstituto(istituto);

        // A null Boolean, rather than false, tells the caller that no class exists to derive from.
        if (null == unaClasse) {
            return null;
        }
        cod_cla = unaClasse.getCodice();

        // The class code needs at least eight characters, with digits at positions 0, 1, 2, 6 and
        // 7; otherwise substring or the Integer constructor throws. The institute code must be
        // non-empty.
        ottavo_cod_cla = cod_cla.substring(7, 8);
        settimo_cod_cla = cod_cla.substring(6, 7);
        ultimo_istituto = istituto.substring(istituto.length() - 1);
        primo_istituto = istituto.substring(0, 1).toLowerCase();
        secondo_e_terzo_cod_cla = cod_cla.substring(1, 3);
        primo_cod_cla = cod_cla.substring(0, 1);

        index_cons = (new Integer(ottavo_cod_cla)).intValue() + (new Integer(settimo_cod_cla)).intValue() + (new Integer(primo_cod_cla)).intValue();

        prime_tre_cifre_ris = ottavo_cod_cla + settimo_cod_cla + (ultimo_istituto.toLowerCase());

        quarta_risultato = primo_istituto;

        quinta_o_quinta_e_sesta_risultato = new Integer(ottavo_cod_cla).intValue() + new Integer(settimo_cod_cla).intValue()
                + new Integer(secondo_e_terzo_cod_cla).intValue() + 100;

        // A digit sum s maps to CONS[(s mod 16) - 1], and s mod 16 equal to 0 wraps to the last
        // entry. For class code 12345678, s = 8 + 7 + 1 = 16, so index 15 is used.
        index_risultante = index_cons % CONS.length;

        if (index_risultante == 0) {
            index_risultante = CONS.length - 1;
        } else {
            index_risultante--;
        }

        ultima_risultato = CONS[index_risultante];

        // With class 12345678 and institute AB9, this is 87, then 9, then a, then 138 (8 + 7 + 23
        // + 100), followed by CONS[15]. When the characters are digits, the number lies between
        // 100 and 217, so it always takes three characters.
        calcolata = prime_tre_cifre_ris + quarta_risultato + Integer.toString(quinta_o_quinta_e_sesta_risultato) + ultima_risultato;

        if (calcolata.equals(password)) validata = true;

        return validata;
    }

    public static void main(String[] args){
        PrintWriter writer = null;
        try {
            List<String> istituti = ScuoleMgr.getIstance().getAllIstituti();
            File istitutiFile = new File("istituti_2014.txt");
            writer = new PrintWriter(istitutiFile);
            for (String istituto : istituti) {
                String result = generaPassword(istituto);
                if (result == null || result.equals("skipme")) continue;
                writer.println(istituto + ";" + result);
                writer.flush();
            }
            // System.exit stops the JVM without running the finally block, so closing the writer
            // and resetting the connection here is what happens on a successful run.
            writer.close();
            ConnectionMgr.getIstance().resetConnection();
            System.exit(0);
        } catch (ScuoleMgtException ex) {
            Logger.getLogger(PasswordValidator_2014.class.getName()).log(Level.SEVERE, null, ex);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(PasswordValidator_2014.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(PasswordValidator_2014.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            // This block is reached only after a caught exception, since a successful run exits
            // first; it still releases the file and the connection.
            try {
                if (writer != null) {
                    writer.close();
                }
                ConnectionMgr.getIstance().resetConnection();
            } catch (ClassNotFoundException ex) {
                Logger.getLogger(PasswordValidator_2014.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    
    public static String generaPassword(final String istituto) {

        Classe unaClasse = null;
        String cod_cla = null;
        String calcolata = null;
        String ottavo_cod_cla = null;
        String settimo_cod_cla = null;
        String ultimo_istituto = null;
        String primo_istituto = null;
        String secondo_e_terzo_cod_cla = null;
        String primo_cod_cla = null;
        int index_cons = -1;
        int index_risultante = -1;
        String prime_tre_cifre_ris = null;
        String quarta_risultato = null;
        int quinta_o_quinta_e_sesta_risultato = -1;
        String ultima_risultato = null;

        //prendi cod di una classe dell'istituto
        try {
            unaClasse = ScuoleMgr.getIstance().getUnaClasseByIstituto(istituto);

            // Calling getCodice on a null class throws NullPointerException, which becomes the
            // skipme marker that main skips.
            try {
                cod_cla = unaClasse.getCodice();
            } catch(NullPointerException ec) {
                return "skipme";
            }

            ottavo_cod_cla = cod_cla.substring(7, 8);
            settimo_cod_cla = cod_cla.substring(6, 7);
            ultimo_istituto = istituto.substring(istituto.length() - 1);
            primo_istituto = istituto.substring(0, 1).toLowerCase();
            secondo_e_terzo_cod_cla = cod_cla.substring(1, 3);
            primo_cod_cla = cod_cla.substring(0, 1);

            index_cons = (new Integer(ottavo_cod_cla)).intValue() + (new Integer(settimo_cod_cla)).intValue() + (new Integer(primo_cod_cla)).intValue();

            prime_tre_cifre_ris = ottavo_cod_cla + settimo_cod_cla + (ultimo_istituto.toLowerCase());

            quarta_risultato = primo_istituto;

            quinta_o_quinta_e_sesta_risultato = new Integer(ottavo_cod_cla).intValue() + new Integer(settimo_cod_cla).intValue()
                    + new Integer(secondo_e_terzo_cod_cla).intValue() + 100;

            index_risultante = index_cons % CONS.length;

            if (index_risultante == 0) {
                index_risultante = CONS.length - 1;
            } else {
                index_risultante--;
            }

            ultima_risultato = CONS[index_risultante];

            calcolata = prime_tre_cifre_ris + quarta_risultato + Integer.toString(quinta_o_quinta_e_sesta_risultato) + ultima_risultato;
            return calcolata;
        } catch (ScuoleMgtException ex) {
            Logger.getLogger(PasswordValidator_2014.class.getName()).log(Level.SEVERE, null, ex);
            // calcolata is still null here, because it is set only just before the normal return,
            // so a lookup failure yields null, which main also skips.
            return calcolata;
        }
    }
}
