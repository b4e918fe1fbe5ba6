/*
 * Registers a KeyStore type backed by a directory of DER certificate files, one file per
 * certificate, each named by its hex SHA-1. The SPI maps aliases to files by stripping the local:
 * prefix and writes each entry to disk as soon as it is set. Every file in the directory is
 * treated as a certificate entry, and key entries are refused. KeyStore.load must run before any
 * other call, because it is what sets the directory.
 */
package kr.co.lanretra.monkeyvpn.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import kr.co.lanretra.monkeyvpn.App;

/**
 * Provider of the KeyStore type "LocalCertificateStore": CA certificates the user imported, kept as
 * files in the app's files/certificates directory (registered in App).
 */
public class LocalCertificateKeyStoreProvider extends Provider {

    public LocalCertificateKeyStoreProvider() {
        super("LocalCertificateKeyStoreProvider", 1.0, "KeyStore provider for local certificates");
        // Maps the type name to the SPI class, so KeyStore.getInstance("LocalCertificateStore")
        // with this provider installed creates a LocalCertificateKeyStoreSpi.
        put("KeyStore.LocalCertificateStore", LocalCertificateKeyStoreSpi.class.getName());
    }

    /**
     * Certificate-only key store. An entry's alias is "local:" + the SHA-1 (hex) of the encoded
     * certificate, whatever alias the caller passes (null included).
     */
    public static class LocalCertificateKeyStoreSpi extends KeyStoreSpi {

        private static final String ALIAS_PREFIX = "local:";
        /**
         * Set by engineLoad. Every other method reads from it or writes to it.
         */
        private File dir;

        @Override
        public void engineLoad(InputStream stream, char[] password) {
            // The stream and password are ignored. The store's content is whatever files the
            // directory holds, and mkdirs creates the directory on first use.
            dir = new File(App.getContext().getFilesDir(), "certificates");
            dir.mkdirs();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
            // The given alias is not used. The file name comes from the certificate itself, so
            // setting the same certificate twice overwrites one file.
            try (OutputStream out = new FileOutputStream(new File(dir, hash(cert)))) {
                out.write(cert.getEncoded());
            } catch (IOException | CertificateEncodingException e) {
                throw new KeyStoreException(e);
            }
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            File file = file(alias);
            // An alias without the prefix, or with no matching file, yields null.
            if (file == null || !file.isFile()) {
                return null;
            }
            try (InputStream in = new FileInputStream(file)) {
                // Files are parsed as X.509, and a file that fails to parse reads as no
                // certificate.
                return CertificateFactory.getInstance("X.509").generateCertificate(in);
            } catch (IOException | CertificateException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public Enumeration<String> engineAliases() {
            List<String> aliases = new ArrayList<>();
            String[] names = dir.list();
            if (names != null) {
                for (String name : names) {
                    // Aliases are rebuilt from file names. For files this store wrote, each alias
                    // is local: followed by a 40-character hex digest.
                    aliases.add(ALIAS_PREFIX + name);
                }
            }
            return Collections.enumeration(aliases);
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            File file = file(alias);
            return file != null && file.isFile();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            File file = file(alias);
            if (file != null) {
                // The result of delete is not checked, so a missing file is simply left absent.
                file.delete();
            }
        }

        @Override
        public int engineSize() {
            String[] names = dir.list();
            // Counts every name in the directory. list returns null if the directory can't be
            // read, and that counts as zero.
            return names == null ? 0 : names.length;
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return engineContainsAlias(alias);
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            try {
                // Looks the certificate up by its own digest, so it is found only if the same
                // encoded bytes were stored.
                String alias = ALIAS_PREFIX + hash(cert);
                return engineContainsAlias(alias) ? alias : null;
            } catch (CertificateEncodingException e) {
                return null;
            }
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            File file = file(alias);
            return file != null && file.isFile() ? new Date(file.lastModified()) : null;
        }

        @Override
        public Key engineGetKey(String alias, char[] password) {
            // No keys or chains are kept, so these lookups always return null.
            return null;
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("only certificates are stored");
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("only certificates are stored");
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            // 항목은 설정될 때 바로 파일로 저장됨
        }

        private File file(String alias) {
            // Null and unprefixed aliases map to no file, which each caller treats as absent.
            if (alias == null || !alias.startsWith(ALIAS_PREFIX)) {
                return null;
            }
            return new File(dir, alias.substring(ALIAS_PREFIX.length()));
        }

        private static String hash(Certificate cert) throws CertificateEncodingException {
            try {
                byte[] digest = MessageDigest.getInstance("SHA-1").digest(cert.getEncoded());
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    // %02x prints a byte unsigned in two digits, so -1 becomes ff and the 20 SHA-1
                    // bytes give 40 characters.
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
