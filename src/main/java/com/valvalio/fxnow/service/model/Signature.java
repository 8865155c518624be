/*
 * Holds a signature's time, client and hash strings, with no logic of its own.
 */
package com.valvalio.fxnow.service.model;

public class Signature {
        public String time;
        public String client;
        public String hash;
}
