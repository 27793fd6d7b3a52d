/*
 * Maps an integer status code to a text label with one switch, where runs of fall-through cases
 * share one decoded label per group; codes with no case get an empty string.
 */
package com.ss.android.socialbase.downloader.util;

import app.text.StringDecoder;

/**
 * Maps numeric HTTP-style status codes to text labels.
 */
public class StatusCodeMessages {

    /**
     * Map an HTTP-style numeric status code to its label.
     *
     * @param code the HTTP status code to describe
     * @return the label for the code, or an empty string for an unknown code
     */
    public static String describeStatus(int code) {
        // Each return serves every case label stacked above it up to the previous return, so a
        // code added to a group must sit above that group's return.
        switch (code) {
            case 100 :
            case 101 :
            case 102 :
                return StringDecoder.decodeString("");
            case 200 :
            case 201 :
            case 202 :
            case 203 :
            case 204 :
            case 205 :
            case 206 :
            case 207 :
                return StringDecoder.decodeString("");
            // The 3xx group ends at 307; 308 has no case and reaches the default.
            case 300 :
            case 301 :
            case 302 :
            case 303 :
            case 304 :
            case 305 :
            case 306 :
            case 307 :
                return StringDecoder.decodeString("");
            // Covers 400 to 418 and 421 to 426; 419, 420 and 427 to 448 have no case and reach the
            // default.
            case 400 :
            case 401 :
            case 402 :
            case 403 :
            case 404 :
            case 405 :
            case 406 :
            case 407 :
            case 408 :
            case 409 :
            case 410 :
            case 411 :
            case 412 :
            case 413 :
            case 414 :
            case 415 :
            case 416 :
            case 417 :
            case 418 :
            case 421 :
            case 422 :
            case 423 :
            case 424 :
            case 425 :
            case 426 :
                return StringDecoder.decodeString("");
            case 449 :
                return StringDecoder.decodeString("");
            case 451 :
                return StringDecoder.decodeString("");
            // 500 to 507 share one label; 508 has no case, while 509 and 510 each get their own
            // label.
            case 500 :
            case 501 :
            case 502 :
            case 503 :
            case 504 :
            case 505 :
            case 506 :
            case 507 :
                return StringDecoder.decodeString("");
            case 509 :
                return StringDecoder.decodeString("");
            case 510 :
                return StringDecoder.decodeString("");
            case 600 :
                return StringDecoder.decodeString("");
            // Any other code, such as 0, a negative or 601, returns an empty string without
            // calling the decoder.
            default :
                return "";
        }
    }
}
