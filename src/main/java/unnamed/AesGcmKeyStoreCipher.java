/*
 * Seals and opens byte arrays with an AES key that lives in the AndroidKeyStore under the caller's
 * alias. encrypt gets or makes the key through getOrCreateKey and returns the ciphertext with the
 * iv the cipher picked. decrypt fetches the key again, rebuilds the GCM parameters from that iv
 * and turns a failed tag check into its own exception. Every keystore access goes through
 * loadKeyStore, which opens a fresh loaded instance each time, so no keystore state is shared
 * between calls.
 */
package unnamed;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * API 23 and up: an AES key made in the AndroidKeyStore under the alias on first use, used in GCM
 * mode. Each encryption gets a fresh iv, which EncryptedData carries along.
 */
public final class AesGcmKeyStoreCipher implements KeyStoreBackend {
   private static final String TRANSFORMATION = "AES/GCM/NoPadding";

   @Override
   public final EncryptedData encrypt(String keyAlias, byte[] data) throws KeyCreationException, EncryptionException {
      SecretKey key = getOrCreateKey(keyAlias);
      try {
         Cipher cipher = Cipher.getInstance(TRANSFORMATION);
         // No iv is passed in: the provider makes a random one during init, so getIV is read only
         // after init.
         cipher.init(Cipher.ENCRYPT_MODE, key);
         // doFinal returns the ciphertext with the GCM tag on its end; the iv is not secret, but
         // decrypt cannot work without it.
         return new EncryptedData(cipher.doFinal(data), cipher.getIV());
      } catch (GeneralSecurityException e) {
         throw new EncryptionException();
      }
   }

   @Override
   public final void deleteKey(String keyAlias) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
      loadKeyStore().deleteEntry(keyAlias);
   }

   /**
    * Data changed after encryption, or sealed with another key, fails GCM's tag check and throws
    * EncryptedData.AuthenticationException.
    */
   @Override
   public final byte[] decrypt(String keyAlias, EncryptedData encryptedData) throws Throwable {
      SecretKey key = (SecretKey) loadKeyStore().getKey(keyAlias, null);
      // A missing alias gives a null key, and data sealed without an iv has none; both end in
      // DecryptionException before any cipher is made.
      if (key == null || encryptedData.iv == null) {
         throw new DecryptionException();
      }
      try {
         Cipher cipher = Cipher.getInstance(TRANSFORMATION);
         // 128 is the tag length in bits.
         cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, encryptedData.iv));
         return cipher.doFinal(encryptedData.data);
      } catch (AEADBadTagException e) {
         throw new EncryptedData.AuthenticationException();
      } catch (GeneralSecurityException e) {
         throw new DecryptionException();
      }
   }

   @Override
   public final boolean hasKey(String keyAlias) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
      return KeyStoreBackend.AliasChecker.containsAlias(keyAlias);
   }

   private SecretKey getOrCreateKey(String keyAlias) throws KeyCreationException {
      try {
         // An existing key is reused, so every encrypt under one alias shares it; a failed check
         // or load is also reported as KeyCreationException.
         if (hasKey(keyAlias)) {
            return (SecretKey) loadKeyStore().getKey(keyAlias, null);
         }
         KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
         // The key works only for GCM without padding, which is exactly TRANSFORMATION; the
         // keystore refuses it for any other mode.
         generator.init(new KeyGenParameterSpec.Builder(keyAlias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
               .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
               .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
               .build());
         // generateKey also stores the key under keyAlias, so the next call takes the hasKey path.
         return generator.generateKey();
      } catch (GeneralSecurityException | IOException e) {
         throw new KeyCreationException();
      }
   }

   private static KeyStore loadKeyStore() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
      KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
      // Must be loaded before any lookup; AndroidKeyStore takes a null parameter.
      keyStore.load((KeyStore.LoadStoreParameter) null);
      return keyStore;
   }
}
