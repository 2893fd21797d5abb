/*
 * Checks strings against fixed patterns with the Jakarta Regexp RE class and returns true only on
 * a match. Each method compiles its patterns afresh on every call. Several methods chain patterns,
 * so a later test runs only after an earlier one matched. Any exception thrown while compiling or
 * matching is swallowed and reported as false, so a caller cannot tell an error from a mismatch.
 */
package com.prirevio.lib.core3.common.util;

import org.apache.regexp.RE;

public final class RegExHelper
    {
    //**************************************************************************
    public static boolean validateMonto(String text)
        {
        try
            {
            // Up to 11 integer digits and an optional dot followed by zero to two decimals; every
            // part is optional, so "", "." and "12." match while "1.234" and a 12-digit integer do
            // not.
            RE r = new RE("^[0-9]{0,11}(\\.([0-9][0-9]?)?){0,1}$");
            if(r.match(text)) return true;
            }
        catch(Exception e)
            {
            }
        return false;
        }

    //**************************************************************************
    public static boolean validateNumeric(String text)
        {
        try
            {
            // One or more ASCII digits; the anchors reject signs, spaces and the empty string.
            RE r = new RE("^[0-9]+$");
            if(r.match(text)) return true;
            }
        catch(Exception e)
            {
            }
        return false;
        }

    //**************************************************************************

    public static boolean validateAlphanumeric(String text)
        {
        try
            {
            // ASCII letters and digits only, at least one character.
            RE r = new RE("^[0-9a-zA-Z]+$");
            if(r.match(text)) return true;
            }
        catch(Exception e)
            {
            }
        return false;
        }

    //**************************************************************************

    public static boolean validateAlpha(String text)
        {
        try
            {
            RE r = new RE("^[a-zA-Z]+$");
            if(r.match(text)) return true;
            }
        catch(Exception e)
            {
            }
        return false;
        }

    //**************************************************************************

    public static boolean validateLoginUser(String text)
        {
        try
            {
            // RE.match finds a match anywhere, so this only asks for at least one ASCII letter or
            // digit somewhere, which keeps out a string made only of symbols and spaces.
            RE r = new RE(".*[0-9a-zA-Z].*");
            if(r.match(text))

                //Allow letters, digits, symbols and space
                //The maximum size must be 25 and the minimum 3
                {
                // The whole string must be 3 to 25 characters, each from the class listed here,
                // which includes space; "ab" fails on length and "a b" passes.
                r = new RE("^[0-9a-zA-Z&~*_|`<=!?.;\\^$(#@\\-}\\]+%)[\"{>:'\ufffd\ufffd/,\\ \ufffd\ufffd]{3,25}$");
                if(r.match(text)) return true;
                }
            }
        catch(Exception e)
            {
            }
        return false;
        }

    //**************************************************************************

    public static boolean validateNewUser(String text)
        {
        try
            {
            // Same two checks and limits as validateLoginUser.
            RE r = new RE(".*[0-9a-zA-Z].*");
            if(r.match(text))

                //Allow letters, digits, symbols and space
                //The maximum size must be 25 and the minimum 3
                {
                r = new RE("^[0-9a-zA-Z&~*_|`<=!?.;\\^$(#@\\-}\\]+%)[\"{>:'\ufffd\ufffd/,\\ \ufffd\ufffd]{3,25}$");
                if(r.match(text)) return true;
                }
            }
        catch(Exception e)
            {
            }
        return false;
        }

    //**************************************************************************

    public static boolean validateLoginPassword(String text)
        {
        try
            {
            RE r = new RE(".*[0-9a-zA-Z].*");
            if(r.match(text))

                //Allow letters, digits, symbols and space
                //The maximum size must be 16 and the minimum 4
                {
                // Same character set as the user checks, but 4 to 16 characters.
                r = new RE("^[0-9a-zA-Z&~*_|`<=!?.;\\^$(#@\\-}\\]+%)[\"{>:'\ufffd\ufffd/,\\ \ufffd\ufffd]{4,16}$");
                if(r.match(text)) return true;
                }
            }
        catch(Exception e)
            {
            }
        return false;
        }

    /**
     * At least one digit and, separately, one ASCII letter must appear before the 4 to 16
     * character check, so "abcd" fails and "abc1" passes.
     */
    public static boolean validateNewPassword(String text)
        {
        try
            {
            RE r = new RE(".*[0-9].*");
            if(r.match(text))
                {
                r = new RE(".*[a-zA-Z].*");
                if(r.match(text))

                    //Allow letters, digits, symbols and space
                    //The maximum size must be 16 and the minimum 4
                    {
                    r = new RE("^[0-9a-zA-Z&~*_|`<=!?.;\\^$(#@\\-}\\]+%)[\"{>:'\ufffd\ufffd/,\\ \ufffd\ufffd]{4,16}$");
                    if(r.match(text)) return true;
                    }
                }
            }
        catch(Exception e)
            {
            }
        return false;
        }

            //**************************************************************************
    public static boolean validatePasswordStrengthHigh(String text)
        {
        try
            {
            // Requires, in this order, a lowercase letter, an uppercase letter, a digit and a
            // symbol from the class below, then at least 8 characters with no upper limit;
            // "Abcdef1!" passes and "Abcdefg1" fails on the symbol.
            RE r = new RE(".*[a-z]+.*");

            if(r.match(text))
                {
                r = new RE(".*[A-Z]+.*");

                if(r.match(text))
                    {
                    r = new RE(".*[\\d]+.*");

                    if(r.match(text))
                        {
                        r = new RE(".*[`~!@#$%\\^&*()_\\-|:;\"'\\<>,.?/+=}{)([\\]]+.*");

                        if(r.match(text))
                            {
                            // Length is checked last, only after all four patterns matched.
                            if(text.length() >= 8) return true;
                            }
                        }
                    }
                }
            }
        catch(Exception e)
            {
            // Unlike the other methods, a failure here prints its stack trace before returning
            // false.
            e.printStackTrace();
            }
        return false;
        }

    //**************************************************************************
    public static boolean validateEmail(String text)
        {

        try
            {
            RE r = new RE("^[\\w\\-]+(\\.[\\w\\-]+)*@[\\w\\-]+(\\.[\\w\\-]+)*(\\.)[a-zA-Z]+$");
            if(r.match(text)) return true;
            }
        catch(Exception e)
            {
            }

        return false;
        }

    public static boolean validateNPE(String text)
        {
        try
            {
            // Only digits, 12 to 50 of them.
            RE r = new RE("^[0-9]{12,50}$");
            if(r.match(text)) return true;
            }
        catch(Exception e)
            {
            }
        return false;
        }

    //**************************************************************************
    public static boolean validateAlphanumAtLeastNum(String text)
        {
        // Stays false unless all three nested patterns match; "abc123" passes and "123456" fails
        // the letter check.
        boolean ok = false;

        try
            {
            RE r = new RE("^[0-9a-zA-Z]+$"); //alphanum
            if(r.match(text))
                {
                RE r1 = new RE(".*[\\d]+.*"); //at least one numeral
                if(r1.match(text))
                    {
                    RE r2 = new RE(".*[a-zA-Z]+.*"); //at least one letter
                    if(r2.match(text))
                        {
                        ok = true;
                        }
                    }

                }

            }
        catch(Exception e)
            {
            }

        return ok;
        }
    }
