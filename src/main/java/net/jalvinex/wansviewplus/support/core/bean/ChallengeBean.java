/*
 * Holds the three strings a challenge answer returns, as plain public fields with no checks.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.Serializable;

/**
 * Answer of a challenge: a one-use token and the key pair halves (Base64) the client encrypts the
 * password with.
 */
public class ChallengeBean implements Serializable {
    public String temporaryToken;
    public String clientSecretKey;
    public String serverPubKey;
}
