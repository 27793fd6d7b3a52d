/*
 * Checks that a TLS peer certificate matches the host being connected to, using only the
 * certificate's subject alternative names. verify takes the first peer certificate from the
 * session. The public verifyHostname chooses IP matching when the host matches
 * VERIFY_AS_IP_ADDRESS and DNS-name matching otherwise. The private two-string verifyHostname
 * compares one host with one certificate pattern and allows a single leading wildcard.
 */
package com.zx.a.identifier;

import app.text.StringDecoder;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public class OkHostnameVerifier implements HostnameVerifier {
    public static final OkHostnameVerifier INSTANCE = new OkHostnameVerifier();
    public static final Pattern VERIFY_AS_IP_ADDRESS = Pattern.compile(StringDecoder.decodeString(""));

    @Override
    public boolean verify(String host, SSLSession session) {
        try {
            // An SSLException while reading the peer certificates, such as an unverified peer,
            // yields false.
            return verifyHostname(host, (X509Certificate) session.getPeerCertificates()[0]);
        } catch (SSLException e) {
            return false;
        }
    }

    public boolean verifyHostname(String host, X509Certificate certificate) {
        boolean result;
        // IP hosts are compared ignoring case with type-7 (iPAddress) entries. Other hosts are
        // lowercased and tried against each type-2 (dNSName) entry. The first match returns true,
        // and an empty list gives false.
        if (VERIFY_AS_IP_ADDRESS.matcher(host).matches()) {
            List ipAddresses = getSubjectAltNames(certificate, 7);
            int size = ipAddresses.size();
            result = false;
            for (int i = 0; i < size; i++) {
                if (host.equalsIgnoreCase((String) ipAddresses.get(i))) {
                    result = true;
                    break;
                }
            }
        } else {
            String normalizedHost = host.toLowerCase(Locale.US);
            List<String> dnsNames = getSubjectAltNames(certificate, 2);
            result = false;
            for (String pattern : dnsNames) {
                if (verifyHostname(normalizedHost, pattern)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Collects the names of one SAN type. Entries with fewer than 2 items, a null type or a null
     * name are skipped. No SAN extension, or a parsing failure, yields an empty list, so
     * verification returns false instead of throwing.
     */
    public static List<String> getSubjectAltNames(X509Certificate certificate, int type) {
        ArrayList result = new ArrayList();
        try {
            Collection subjectAlternativeNames = certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                return Collections.emptyList();
            }
            Iterator iterator = subjectAlternativeNames.iterator();
            while (iterator.hasNext()) {
                List entry = (List) iterator.next();
                if (entry != null && entry.size() >= 2) {
                    Integer entryType = (Integer) entry.get(0);
                    if (entryType == null) {
                        continue;
                    } else if (entryType.intValue() == type) {
                        String name = (String) entry.get(1);
                        if (name != null) {
                            result.add(name);
                        }
                    }
                }
            }
            return result;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    private boolean verifyHostname(String host, String pattern) {
        // Null or empty hosts and patterns are rejected, as are those that start or end with the
        // fixed markers checked here.
        if (host != null && host.length() != 0 && !host.startsWith(StringDecoder.decodeString("")) && !host.endsWith(StringDecoder.decodeString(""))) {
            if (pattern != null && pattern.length() != 0 && !pattern.startsWith(StringDecoder.decodeString("")) && !pattern.endsWith(StringDecoder.decodeString(""))) {
                if (!host.endsWith(StringDecoder.decodeString(""))) {
                    host = host + "";
                }
                if (!pattern.endsWith(StringDecoder.decodeString(""))) {
                    pattern = pattern + "";
                }
                String lowerPattern = pattern.toLowerCase(Locale.US);
                // A pattern without the wildcard marker must equal the host exactly once
                // lowercased.
                if (!lowerPattern.contains(StringDecoder.decodeString(""))) {
                    return host.equals(lowerPattern);
                }
                // A wildcard pattern passes these checks only if it begins with the checked
                // prefix, has no second '*' (char 42) after position 0, is not longer than the
                // host, and is not one fixed string.
                if (lowerPattern.startsWith(StringDecoder.decodeString("")) && lowerPattern.indexOf(42, 1) == -1 && host.length() >= lowerPattern.length() && !StringDecoder.decodeString("").equals(lowerPattern)) {
                    String suffix = lowerPattern.substring(1);
                    if (host.endsWith(suffix)) {
                        int prefixLength = host.length() - suffix.length();
                        // The host must end with the pattern minus its first character, and the
                        // part before that suffix must contain no '.' (char 46). For example, with
                        // suffix .b.c the host a.b.c leaves a and matches, while x.a.b.c leaves
                        // x.a and fails.
                        return prefixLength <= 0 || host.lastIndexOf(46, prefixLength - 1) == -1;
                    }
                }
            }
        }
        return false;
    }
}
