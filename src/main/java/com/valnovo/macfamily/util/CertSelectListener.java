package com.valnovo.macfamily.util;

/**
 * Receives the affix group number chosen in the certificate picker (AppUtil2.queryAllCerts).
 */
public interface CertSelectListener extends CertsCallback {
}
