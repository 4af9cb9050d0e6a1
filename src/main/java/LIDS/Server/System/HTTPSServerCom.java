/*
 * Builds a TLS context from the keystore file mykeystore.jks and uses it for an HTTPS server and
 * for a plain SSL server socket. The constructor's order matters: the keystore comes first, then
 * the key manager and trust manager factories, which read it through getters, then the SSL context
 * built from both, then the HttpsServer. Each init method ends the process with System.exit(1)
 * when it fails. Last, a thread running run listens on port 443 and hands each accepted socket to
 * its own HTTPSServerThread. The HttpsServer on port 7443 is configured, but this class does not
 * call start on it.
 */
package LIDS.Server.System;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Observable;
import java.util.Observer;

import javax.json.JsonObject;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class HTTPSServerCom extends Observable implements Runnable,Observer {

	private KeyManagerFactory theKeyManagerFactory = null;
	private KeyStore theKeyStore = null;
	private TrustManagerFactory theTrustManagerFactory = null;
	private SSLContext theSSLContext = null;
	private HttpsServer theHttpsServer = null;

	public HTTPSServerCom() {
		theKeyStore = initKeyStore();
		theKeyManagerFactory = initKeyManagerFactory();
		theTrustManagerFactory = initTrustManagerFactory();
		theSSLContext = initSSLContext();
		theHttpsServer = initHttpsServer();
		// Started only after every field is set, since run reads getSSLContext.
		new Thread(this).start();
	}

	public KeyStore initKeyStore() {
		try {

			KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
			char[] password = "KEYSTORE_PASSWORD".toCharArray();
			FileInputStream fis = new FileInputStream("mykeystore.jks");
			ks.load(fis, password);

		} catch (KeyStoreException e) {
			System.out.println("Failed to initialize the keystore.");
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			System.out.println("File not found");
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			// A JKS keystore is loaded from the working directory with the same password the key
			// managers use; it is returned on success, otherwise control reaches the exit below.
			KeyStore aKeyStore = KeyStore.getInstance("JKS");
			aKeyStore.load(new FileInputStream(new File("mykeystore.jks")), "KEYSTORE_PASSWORD".toCharArray());
			return aKeyStore;
		} catch (NoSuchAlgorithmException | CertificateException | IOException e) {
			System.out.println("Failed to instantiate the keystore.");
			e.printStackTrace();
		} catch (KeyStoreException e) {
			System.out.println("Failed to initialize the keyStore");
			e.printStackTrace();
		}
		System.exit(1); // If we don't have a keyStore there is no point in
						// continuing
		return null;
	}

	public KeyManagerFactory initKeyManagerFactory() {
		try {
			KeyManagerFactory aKeyManagerFactory = KeyManagerFactory.getInstance("SUNX509");
			// The key password given here must be able to recover the keys in the store, or init
			// throws UnrecoverableKeyException and the process exits.
			aKeyManagerFactory.init(getKeyStore(), "KEYSTORE_PASSWORD".toCharArray());
			return aKeyManagerFactory;
		} catch (KeyStoreException | UnrecoverableKeyException | NoSuchAlgorithmException e) {
			e.printStackTrace();
			System.exit(1);
			return null;
		}
	}

	public TrustManagerFactory initTrustManagerFactory() {
		try {
			TrustManagerFactory aTrustManagerFactory = TrustManagerFactory.getInstance("SUNX509");
			// The same keystore serves as the trust store, so peers are trusted on the
			// certificates it holds.
			aTrustManagerFactory.init(getKeyStore());
			return aTrustManagerFactory;
		} catch (NoSuchAlgorithmException | KeyStoreException e) {
			System.out.println("Failed to initialize the TrustManagerFactory");
			e.printStackTrace();
			System.exit(1);
			return null;
		}
	}

	public SSLContext initSSLContext() {
		try {
			SSLContext anSSLContext = SSLContext.getInstance("TLS");
			// A null SecureRandom makes the context use its default source of randomness.
			anSSLContext.init(getKeyManagerFactory().getKeyManagers(), getTrustManagerFactory().getTrustManagers(),
					null);
			return anSSLContext;
		} catch (NoSuchAlgorithmException | KeyManagementException e) {
			System.out.println("Failed to initialize the SSLContect");
			e.printStackTrace();
			System.exit(1);
			return null;
		}
	}

	public HttpsServer initHttpsServer() {
		try {
			// Bound to the local host's address on port 7443; a backlog of 0 leaves the queue
			// length to the system default.
			HttpsServer anHttpsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLocalHost(), 7443), 0);
			anHttpsServer.setHttpsConfigurator(new HttpsConfigurator(getSSLContext()) {
				@Override
				public void configure(HttpsParameters params) {
					try {
						// use the default SSL context
						SSLContext c = SSLContext.getDefault();
						SSLEngine engine = c.createSSLEngine();
						// Clients are not asked for certificates.
						params.setNeedClientAuth(false);
						params.setCipherSuites(engine.getEnabledCipherSuites());
						params.setProtocols(engine.getEnabledProtocols());
						// Get the default parameters
						SSLParameters defaultSSLParameters = c.getDefaultSSLParameters();
						params.setSSLParameters(defaultSSLParameters);
					} catch (Exception ex) {
						ex.printStackTrace();
						System.out.println("Failed to create HTTPS server");
					}

				}
			});
			return anHttpsServer;
		} catch (IOException e) {
			System.out.println("Failed to create Https server instance");
			System.exit(1);
			return null;
		}

	}

	public KeyStore getKeyStore() {
		return theKeyStore;
	}

	public HttpsServer getHttpsServer() {
		return theHttpsServer;
	}

	public SSLContext getSSLContext() {
		return theSSLContext;
	}

	public KeyManagerFactory getKeyManagerFactory() {
		return theKeyManagerFactory;
	}

	public TrustManagerFactory getTrustManagerFactory() {
		return theTrustManagerFactory;
	}

	public boolean webLogin(JsonObject aJsonObject) {
		// getString throws if username or password is absent or is not a string.
		return SessionManager.login(aJsonObject.getString("username"), aJsonObject.getString("password"), false);
	}

	@Override
	public void run() {
		try {

			SSLServerSocketFactory sslServerSocketFactory = getSSLContext().getServerSocketFactory();
			// Server sockets from this factory use the keystore-based context, so clients see its
			// certificate.
			SSLServerSocket sslServerSocket = (SSLServerSocket) sslServerSocketFactory.createServerSocket(443);
			System.out.println("SSL server started");

			// each accepted connection is handled on its own thread
			while (true) {
				// accept blocks; the loop ends only by an exception, which is printed and ends
				// this listener thread.
				SSLSocket sslSocket = (SSLSocket) sslServerSocket.accept();
				new HTTPSServerThread(sslSocket).start();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Observers added here are told of nothing by this class, and its update ignores
	 * notifications.
	 */
	public void mayIObserve(Observer anObserver){
		addObserver(anObserver);
		System.out.println(anObserver.getClass().toString().concat("is watching the".concat(getClass().toString())));
	}

	@Override
	public void update(Observable o, Object arg) {
		
	}
}
