/*
 * Request body for translating one text into the shared current language, with the text wrapped as
 * a one-element list string such as ['A'].
 */
package com.valnovo.macfamily.util;

import com.alibaba.fastjson.JSONObject;

class TranslateRequest extends JSONObject {
    final String text;

    TranslateRequest(LanguageTranslator translator, String text) {
        this.text = text;
        put("from", "zh-tw");
        put("sysId", "602");
        put("to", LanguageTranslator.language);
        put("text", "['" + text + "']");
    }
}
