/*
 * Contract for alias-keyed encryption. encrypt returns ciphertext plus IV as EncryptedData, and
 * decrypt turns that back into bytes; hasKey and deleteKey manage the key stored under an alias.
 * AliasChecker gives implementations a shared way to check whether an alias exists in the Android
 * key store.
 */
package unnamed;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import kotlin.jvm.internal.Intrinsics;

public abstract interface KeyStoreBackend {
   final class AliasChecker {
      public static boolean containsAlias(String keyAlias) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
         Intrinsics.checkParameterIsNotNull(keyAlias, "keyAlias");
         KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
         // The Android key store must be loaded, here with a null parameter, before containsAlias
         // can be queried; each call fetches and loads a fresh instance.
         keyStore.load((KeyStore.LoadStoreParameter)null);
         return keyStore.containsAlias(keyAlias);
      }
   }

   EncryptedData encrypt(String keyAlias, byte[] data) throws KeyCreationException, EncryptionException;

   void deleteKey(String keyAlias) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException;

   byte[] decrypt(String keyAlias, EncryptedData encryptedData) throws Throwable;

   boolean hasKey(String keyAlias) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException;

}
