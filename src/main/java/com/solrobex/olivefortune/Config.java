/*
 * Collects the app's fixed settings as compile-time constants: version identifiers, a channel tag,
 * the two server roots, a five-minute session timeout and a bundle of two PEM-encoded certificates
 * held in CER_ZJ. The class holds no state and has no behaviour; other code reads these fields
 * directly. Because the fields are static final primitives and strings, Java inlines them into the
 * classes that read them, so a changed value takes effect only once those readers are recompiled.
 */
package com.solrobex.olivefortune;

/**
 * Final so it cannot be subclassed; every member is static, so no instance is needed to read them.
 */
public final class Config {

    /**
     * Human-readable version string, kept as a String so dotted parts such as 1.1.0 survive, while
     * VERSION_CODE carries the comparable integer.
     */
    public static final String VERSION_NAME = "1.1.0";
    /**
     * Integer version for ordering builds: 10 > 9 holds numerically, whereas the strings "10" and
     * "9" would sort the other way.
     */
    public static final int VERSION_CODE = 10;
    /**
     * Opaque channel tag; nothing in this class parses or splits it.
     */
    public static final String CHANNEL = "android_meizu_20160201";
    public static final String URL_BASE = "http://www.portal.example";
    /**
     * Root of the live-broadcast host; HDService writes this host into each of its absolute URLs,
     * so its endpoints do not follow a change made here.
     */
    public static final String HXZB_URL_BASE = "http://live.portal.example";


    /**
     * 5 * 60 * 1000 is computed in int and then widened to long, giving 300,000 milliseconds, far
     * below int overflow.
     */
    public static final long SESSION_TIMEOUT_MILLIS = 5 * 60 * 1000;  // 会话超时时长
    // 服务器证书
    public static final String CER_ZJ = "-----BEGIN CERTIFICATE-----\n" +
            "MIIFZzCCBE+gAwIBAgISESFh2pT5hza/e+YGc6Xi0GVFMA0GCSqGSIb3DQEBCwUA\n" +
            "MGYxCzAJBgNVBAYTAkJFMRkwFwYDVQQKExBHbG9iYWxTaWduIG52LXNhMTwwOgYD\n" +
            "VQQDEzNHbG9iYWxTaWduIE9yZ2FuaXphdGlvbiBWYWxpZGF0aW9uIENBIC0gU0hB\n" +
            "MjU2IC0gRzIwHhcNMTUxMjI0MTAxNjU5WhcNMTYxMjI0MTAxNjU5WjCBkDELMAkG\n" +
            "A1UEBhMCQ04xDzANBgNVBAgMBuS4iua1tzEPMA0GA1UEBwwG5LiK5rW3MRAwDgYD\n" +
            "VQQLEwdJVCBERVBUMTMwMQYDVQQKDCrkuIrmtbfmqYTmpoTotKLlr4zotYTkuqfn\n" +
            "rqHnkIbmnInpmZDlhazlj7gxGDAWBgNVBAMMDyouZ2FubGFucmVuLmNvbTCCASIw\n" +
            "DQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAM9QYMcVMcinZpyby6CFWkElg/x6\n" +
            "aRpmWdTwKhm6nclFeEHPq2yz0Dl6hU8KsAxV/mBNsVHgdwUYkisib/TpXc6pA1au\n" +
            "pYc+6cFMX1+R+lO0hN8j8oDSkeUha/KcxSXS3ebHYNdx+yB8QWa8qrvLFo5q3GVt\n" +
            "54lBnQB6Yf/V7Jy2j/alJRjv1O9sSu50E6g5WZ2u+QkDl2Cv2nYZjbueyU+fQQ72\n" +
            "Z6JoFkpk9czAnsCzfDWxZaPlqPTRxfO/ucDu1az1Fj3wXYXjof8pAfHJ1OtLZzMq\n" +
            "jJU4+gNVmj7FmnwJ5xMSf8SwhDqiTu2N9cwcaiHDa+51YOF/fUKkqeoFPwUCAwEA\n" +
            "AaOCAeIwggHeMA4GA1UdDwEB/wQEAwIFoDBJBgNVHSAEQjBAMD4GBmeBDAECAjA0\n" +
            "MDIGCCsGAQUFBwIBFiZodHRwczovL3d3dy5nbG9iYWxzaWduLmNvbS9yZXBvc2l0\n" +
            "b3J5LzApBgNVHREEIjAggg8qLmdhbmxhbnJlbi5jb22CDWdhbmxhbnJlbi5jb20w\n" +
            "CQYDVR0TBAIwADAdBgNVHSUEFjAUBggrBgEFBQcDAQYIKwYBBQUHAwIwSQYDVR0f\n" +
            "BEIwQDA+oDygOoY4aHR0cDovL2NybC5nbG9iYWxzaWduLmNvbS9ncy9nc29yZ2Fu\n" +
            "aXphdGlvbnZhbHNoYTJnMi5jcmwwgaAGCCsGAQUFBwEBBIGTMIGQME0GCCsGAQUF\n" +
            "BzAChkFodHRwOi8vc2VjdXJlLmdsb2JhbHNpZ24uY29tL2NhY2VydC9nc29yZ2Fu\n" +
            "aXphdGlvbnZhbHNoYTJnMnIxLmNydDA/BggrBgEFBQcwAYYzaHR0cDovL29jc3Ay\n" +
            "Lmdsb2JhbHNpZ24uY29tL2dzb3JnYW5pemF0aW9udmFsc2hhMmcyMB0GA1UdDgQW\n" +
            "BBRvaEp0RTvBOea4LvJi8U2RC9AVejAfBgNVHSMEGDAWgBSW3mHxvRwWKVMcwMx9\n" +
            "O4MAQOYafDANBgkqhkiG9w0BAQsFAAOCAQEAHy/fQeLPgph6sV3ibjWAdNARzuHV\n" +
            "50K2zxxx9P5UwrzG1Hdg5q76ohaEM/EoRJZDTY8Foi9H0QJjZHsH5iBArI5uEvVb\n" +
            "jC0aZDEqUWhA5DvILJxYM1e65eyq0om5lUEpBo4+dqIccktI/A6fxOWef4OrMfyH\n" +
            "FaEUt8sNFscm0L+UZRVq9Prv+joYvoM9DaXOgEgjc0n2pt6DZk/8S3U393GqNLwR\n" +
            "I3xpfnFqjLecN3hxf5l8603wBAc8eeo3Vbl/lFdC94v59hgsQqk71EgQV63lPz7+\n" +
            "kufqxW04cUJxCe9NghlvKRi01pqd5QbJb8l31Aun+Cx/cm2OwW4sCdvMxg==\n" +
            "-----END CERTIFICATE-----\n" +
            "-----BEGIN CERTIFICATE-----\n" +
            "MIIEaTCCA1GgAwIBAgILBAAAAAABRE7wQkcwDQYJKoZIhvcNAQELBQAwVzELMAkG\n" +
            "A1UEBhMCQkUxGTAXBgNVBAoTEEdsb2JhbFNpZ24gbnYtc2ExEDAOBgNVBAsTB1Jv\n" +
            "b3QgQ0ExGzAZBgNVBAMTEkdsb2JhbFNpZ24gUm9vdCBDQTAeFw0xNDAyMjAxMDAw\n" +
            "MDBaFw0yNDAyMjAxMDAwMDBaMGYxCzAJBgNVBAYTAkJFMRkwFwYDVQQKExBHbG9i\n" +
            "YWxTaWduIG52LXNhMTwwOgYDVQQDEzNHbG9iYWxTaWduIE9yZ2FuaXphdGlvbiBW\n" +
            "YWxpZGF0aW9uIENBIC0gU0hBMjU2IC0gRzIwggEiMA0GCSqGSIb3DQEBAQUAA4IB\n" +
            "DwAwggEKAoIBAQDHDmw/I5N/zHClnSDDDlM/fsBOwphJykfVI+8DNIV0yKMCLkZc\n" +
            "C33JiJ1Pi/D4nGyMVTXbv/Kz6vvjVudKRtkTIso21ZvBqOOWQ5PyDLzm+ebomchj\n" +
            "SHh/VzZpGhkdWtHUfcKc1H/hgBKueuqI6lfYygoKOhJJomIZeg0k9zfrtHOSewUj\n" +
            "mxK1zusp36QUArkBpdSmnENkiN74fv7j9R7l/tyjqORmMdlMJekYuYlZCa7pnRxt\n" +
            "Nw9KHjUgKOKv1CGLAcRFrW4rY6uSa2EKTSDtc7p8zv4WtdufgPDWi2zZCHlKT3hl\n" +
            "2pK8vjX5s8T5J4BO/5ZS5gIg4Qdz6V0rvbLxAgMBAAGjggElMIIBITAOBgNVHQ8B\n" +
            "Af8EBAMCAQYwEgYDVR0TAQH/BAgwBgEB/wIBADAdBgNVHQ4EFgQUlt5h8b0cFilT\n" +
            "HMDMfTuDAEDmGnwwRwYDVR0gBEAwPjA8BgRVHSAAMDQwMgYIKwYBBQUHAgEWJmh0\n" +
            "dHBzOi8vd3d3Lmdsb2JhbHNpZ24uY29tL3JlcG9zaXRvcnkvMDMGA1UdHwQsMCow\n" +
            "KKAmoCSGImh0dHA6Ly9jcmwuZ2xvYmFsc2lnbi5uZXQvcm9vdC5jcmwwPQYIKwYB\n" +
            "BQUHAQEEMTAvMC0GCCsGAQUFBzABhiFodHRwOi8vb2NzcC5nbG9iYWxzaWduLmNv\n" +
            "bS9yb290cjEwHwYDVR0jBBgwFoAUYHtmGkUNl8qJUC99BM00qP/8/UswDQYJKoZI\n" +
            "hvcNAQELBQADggEBAEYq7l69rgFgNzERhnF0tkZJyBAW/i9iIxerH4f4gu3K3w4s\n" +
            "32R1juUYcqeMOovJrKV3UPfvnqTgoI8UV6MqX+x+bRDmuo2wCId2Dkyy2VG7EQLy\n" +
            "XN0cvfNVlg/UBsD84iOKJHDTu/B5GqdhcIOKrwbFINihY9Bsrk8y1658GEV1BSl3\n" +
            "30JAZGSGvip2CTFvHST0mdCF/vIhCPnG9vHQWe3WVjwIKANnuvD58ZAWR65n5ryA\n" +
            "SOlCdjSXVWkkDoPWoC209fN5ikkodBpBocLTJIg1MGCUF7ThBCIxPTsvFwayuJ2G\n" +
            "K1pp74P1S8SqtCr4fKGxhZSM9AyHDPSsQPhZSZg=\n" +
            "-----END CERTIFICATE-----\n";
}
