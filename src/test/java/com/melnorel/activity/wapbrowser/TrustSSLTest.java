/*
 * Passes a server chain made of one self-signed certificate to the nested TrustAnyTrustManager of
 * TrustSSL. The test fails unless checkServerTrusted throws CertificateException, so a method that
 * returns quietly counts as accepting the chain.
 */
package com.melnorel.activity.wapbrowser;

import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

import org.junit.Test;

public class TrustSSLTest {
	// 自签名证书 CN=pay.test
	private static final String SELF_SIGNED = "MIIBfjCCASOgAwIBAgIUXV8UmH9Fh6V7bldpwvqBaryvzecwCgYIKoZIzj0EAwIwEzERMA8GA1UEAwwIcGF5LnRlc3QwIBcNMjYxMjE2MTkyMDEwWhgPMjEyNjExMjIxOTIwMTBaMBMxETAPBgNVBAMMCHBheS50ZXN0MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEmB95NIahSZf0YPA/cYnC6tOezZG4B6u0v4JxpGaTXg6laVbMKHOA/cmE3ZrE8WZdRPBiQFQWCUIXNFK+EKPoUKNTMFEwHQYDVR0OBBYEFDTBbdiy/7jTUaLyXZ3XFO8QqcpqMB8GA1UdIwQYMBaAFDTBbdiy/7jTUaLyXZ3XFO8QqcpqMA8GA1UdEwEB/wQFMAMBAf8wCgYIKoZIzj0EAwIDSQAwRgIhAIRcVp6yCdhIcZY+WjQnLm8PrJ0VMGZSNJu4XQz4t6JkAiEA19dDatwf0I7Jm+ltgTS56eMr1AOR8yZbngl2FwRE43s=";

	@Test
	public void trustManagerRefusesSelfSignedServer() throws Exception {
		// The Base64 text decodes to DER bytes, which the X.509 CertificateFactory parses. A
		// malformed constant would throw here and end the test as an error, not as a failed
		// assertion.
		X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(SELF_SIGNED)));
		try {
			// The single-element array makes the self-signed certificate the whole chain.
			new TrustSSL.TrustAnyTrustManager().checkServerTrusted(new X509Certificate[] { cert }, "ECDHE_ECDSA");
			fail("self-signed certificate trusted");
		} catch (CertificateException expected) {
		}
	}
}
