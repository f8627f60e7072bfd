/*
 * Lists twelve request kinds: GET, PUT, DELETE, UPLOAD, GETBYTE and several POST and PUT variants.
 */
package app.rest.client;

public enum HttpMethod {
    GET,
    POST,
    POST_APIID,
    POST_RAW,
    POST_TOKEN,
    POST_MODULE,
    POST_HEADERS,
    PUT,
    PUT_RAW,
    DELETE,
    UPLOAD,
    GETBYTE
}
