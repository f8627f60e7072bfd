/*
 * Maps ten banks between two code schemes. The banks JSON object is keyed by the code also stored
 * as "alicode" and gives each bank a simplified and a traditional Chinese name plus its "elCode";
 * bankEnum holds the same pairs the other way round, each constant named by the elCode and
 * carrying the alicode as its type, so getNameByType turns an alicode into an elCode.
 */
package com.valnovo.macfamily.util;

import com.alibaba.fastjson.JSONObject;

public class BankAuthUtil {

    /**
     * Double-brace initialization: each JSONObject here is an anonymous subclass whose instance
     * initializer fills it, and the outer object is a public static field shared by every caller.
     */
    public static JSONObject banks = new JSONObject() {{
        put("BOC", new JSONObject() {{
            put("simp", "中国银行");
            put("trad", "中國銀行");
            put("elCode", "BCH");
            put("alicode", "BOC");
        }});
        put("CMB", new JSONObject() {{
            put("simp", "招商银行");
            put("trad", "招商銀行");
            put("elCode", "CMB");
            put("alicode", "CMB");
        }});
        put("SPDB", new JSONObject() {{
            put("simp", "浦发银行");
            put("trad", "浦發銀行");
            put("elCode", "SPDB");
            put("alicode", "SPDB");
        }});
        put("CITIC", new JSONObject() {{
            put("simp", "中信银行");
            put("trad", "中信銀行");
            put("elCode", "CITIC");
            put("alicode", "CITIC");
        }});
        put("SPABANK", new JSONObject() {{
            put("simp", "平安银行");
            put("trad", "平安銀行");
            put("elCode", "PAB");
            put("alicode", "SPABANK");
        }});
        put("ICBC", new JSONObject() {{
            put("simp", "工商银行");
            put("trad", "工商銀行");
            put("elCode", "ICBC");
            put("alicode", "ICBC");
        }});
        put("ABC", new JSONObject() {{
            put("simp", "农业银行");
            put("trad", "農業銀行");
            put("elCode", "ABC");
            put("alicode", "ABC");
        }});
        put("CCB", new JSONObject() {{
            put("simp", "建设银行");
            put("trad", "建設銀行");
            put("elCode", "CBC");
            put("alicode", "CCB");
        }});
        put("BOHAIB", new JSONObject() {{
            put("simp", "渤海银行");
            put("trad", "渤海銀行");
            put("elCode", "CBHB");
            put("alicode", "BOHAIB");
        }});
        put("HXBANK", new JSONObject() {{
            put("simp", "华夏银行");
            put("trad", "華夏銀行");
            put("elCode", "HXB");
            put("alicode", "HXBANK");
        }});

    }};

    /**
     * Constant names must match the elCode values in banks and each type must match a key there; a
     * bank added to only one of the two makes the enum and the JSON disagree.
     */
    public enum bankEnum {
        BCH("BOC"), CMB("CMB"), SPDB("SPDB"), CITIC("CITIC"), PAB("SPABANK"), ICBC("ICBC"), ABC("ABC"), CBC("CCB"), CBHB("BOHAIB"), HXB("HXBANK");

        private String type;

        private bankEnum(String type) {
            this.type = type;
        }

        /**
         * Linear scan over all constants comparing type: "CCB" returns "CBC" and "SPABANK" returns
         * "PAB", while an unknown code or null returns the empty string because equals(null) is
         * false.
         */
        public static String getNameByType(String type) {
            for (bankEnum c : bankEnum.values()) {
                if (c.getType().equals(type)) {
                    return c.name();
                }
            }
            return "";
        }

        public String getType() {
            return type;
        }

    }
}
