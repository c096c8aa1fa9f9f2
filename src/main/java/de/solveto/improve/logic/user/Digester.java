package de.solveto.improve.logic.user;

import de.solveto.webcore.TechnicalException;

import java.security.MessageDigest;

/**
 The class producing the hash of a password.
 <p>
 A singleton is provided by the <code>getInstance()</code> (static) method.
 */
public class Digester {
    private static final Digester INSTANCE = new Digester();

    private Digester() {
    }

    /**
     Returns the single instance of this class.
     */
    public static Digester getInstance() {
        return INSTANCE;
    }

    /**
     The main method for testing purposes.
     */
    public static void main(String[] args) throws TechnicalException {
        System.out.println(getInstance().hash(args[0]));
    }

    /**
     Builds the MD5 hash of the given String.
     */
    public String hash(String clear) throws TechnicalException {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(clear.getBytes("UTF8"));
            byte[] resultBytes = digest.digest();
            char[] result = new char[resultBytes.length * 2];
            for (int i = 0; i < resultBytes.length; ++i) {
                String converted = Integer.toHexString((resultBytes[i] + 256) % 256);
                if (converted.length() > 1) {
                    result[i * 2 + 0] = converted.charAt(0);
                    result[i * 2 + 1] = converted.charAt(1);
                } else {
                    result[i * 2 + 0] = '0';
                    result[i * 2 + 1] = converted.charAt(0);
                }
            }
            return new String(result);
        } catch (Exception ex) {
            throw new TechnicalException("Cannot build hash", ex);
        }
    }
}
