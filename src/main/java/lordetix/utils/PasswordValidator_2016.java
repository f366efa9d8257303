/*
 * Builds a ten-character password for each institute by interleaving characters of its 2014 and
 * 2015 passwords, and writes all of them, under a header row, to utils/istituti_2016.csv. main
 * loops over every institute, veridicaPassword regenerates a password and compares it, and
 * generaPassword relies on both older generators, which derive their values from the same class
 * lookup.
 */
package lordetix.utils;

import lordetix.business.scuole.impl.ScuoleMgr;
import lordetix.eccezioni.business.scuole.ScuoleMgtException;
import lordetix.utils.db.ConnectionMgr;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PasswordValidator_2016 {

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
            istitutiFile = new File(utilsFolder.getPath() + File.separator + "istituti_2016.csv");
            writer = new PrintWriter(istitutiFile);
            stringBuffer = new StringBuffer("ISTITUTO;PASSWORD\n");
            // Institutes with no class get a skipme row here; they are not filtered out as they
            // are in the 2014 main.
            for (String istituto : istituti) {
                result = generaPassword(istituto);
                stringBuffer.append(istituto).append(";").append(result).append("\n");
                System.out.println(istituto + ";" + result);
            }
            System.out.println(stringBuffer.toString());
            writer.println(stringBuffer);
            writer.flush();
            writer.close();
        } catch (ScuoleMgtException ex) {
            Logger.getLogger(PasswordValidator_2015.class.getName()).log(Level.SEVERE, null, ex);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(PasswordValidator_2015.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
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
    
    /**
     * The comparison is exact and case-sensitive against a freshly generated value, and a
     * ScuoleMgtException from the 2015 lookup reaches the caller.
     */
    public static boolean veridicaPassword(final String istituto, final String password) throws ScuoleMgtException {
        String resutlt = generaPassword(istituto);
        return resutlt.equals(password);
    }

    public static String generaPassword(final String istituto) throws ScuoleMgtException {
        
        String result = null;
        String result_2015 = null;
        String result_2014 = null;
        int back_pos_2015 = 0;
        int back_pos_2014 = 0;
        char[] resultArray = new char[0];
        String resul = null;
        final int lunghezza = 10;
        
        result_2015 = PasswordValidator_2015.generaPassword(istituto);
        result_2014 = PasswordValidator_2014.generaPassword(istituto);
        // Only the 2015 result is checked for skipme; both generators return that marker when the
        // institute has no class.
        if (result_2015.equals("skipme")) {
            result = "skipme";
            return result;
        }
        
        resultArray = new char[lunghezza];
        back_pos_2015 = result_2015.length() - 1;
        back_pos_2014 = result_2014.length() - 1;
        // alterna caratteri presi dall'inizio e dalla fine delle password 2015 e 2014
        for (int i = 0, j = 0; i < lunghezza && j < lunghezza; ) {
            resultArray[i++] = result_2015.charAt(back_pos_2015--);
            if (i >= lunghezza) break;
            if (j >= back_pos_2014) break;
            resultArray[i++] = result_2014.charAt(j);
            if (i >= lunghezza) break;
            if (j >= back_pos_2014) break;
            resultArray[i++] = result_2015.charAt(j++);
            if (i >= lunghezza) break;
            if (j >= back_pos_2014) break;
            resultArray[i++] = result_2014.charAt(back_pos_2014--);
        }
        
        result = new String(resultArray);

        return result;
    }

}
