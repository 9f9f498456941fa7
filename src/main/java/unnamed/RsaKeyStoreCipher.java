/*
 * Seals and opens byte arrays with an RSA key pair held in the AndroidKeyStore. encrypt gets or
 * makes the pair through getOrCreatePublicKey and encrypts with the public key from the alias's
 * certificate. decrypt loads the private key under the same alias. Both push the data through
 * inBlocks, because one RSA operation takes only one key-sized block. loadKeyStore opens the
 * keystore afresh on every access, and the Context is used only to build the key pair's spec.
 */
package unnamed;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

/**
 * Below API 23: an RSA key pair made in the AndroidKeyStore under the alias on first use. The data
 * is sealed with the public key in blocks that fit the key, and opened with the private key. There
 * is no iv.
 */
public final class RsaKeyStoreCipher implements KeyStoreBackend {
   private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
   /**
    * Sets the size of new keys and, through the two block sizes, how data is cut; with a different
    * value, pairs already made would no longer match CIPHER_BLOCK.
    */
   private static final int KEY_SIZE = 2048;
   /** PKCS#1 v1.5 padding takes 11 bytes of each block. */
   private static final int PLAIN_BLOCK = KEY_SIZE / 8 - 11;
   /**
    * Each sealed block is exactly the key size, 2048 / 8 = 256 bytes, so ciphertext is cut at
    * 256-byte boundaries to open it.
    */
   private static final int CIPHER_BLOCK = KEY_SIZE / 8;
   /**
    * Used only when a new key pair's spec is built.
    */
   private final Context context;

   public RsaKeyStoreCipher(Context context) {
      this.context = context;
   }

   @Override
   public final EncryptedData encrypt(String keyAlias, byte[] data) throws KeyCreationException, EncryptionException {
      PublicKey key = getOrCreatePublicKey(keyAlias);
      try {
         Cipher cipher = Cipher.getInstance(TRANSFORMATION);
         cipher.init(Cipher.ENCRYPT_MODE, key);
         // Example: 500 bytes go in as 245 + 245 + 10 and come out as three 256-byte blocks, 768
         // bytes in all, with no iv.
         return new EncryptedData(inBlocks(cipher, data, PLAIN_BLOCK));
      } catch (GeneralSecurityException e) {
         throw new EncryptionException();
      }
   }

   @Override
   public final void deleteKey(String keyAlias) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
      loadKeyStore().deleteEntry(keyAlias);
   }

   @Override
   public final byte[] decrypt(String keyAlias, EncryptedData encryptedData) throws Throwable {
      // For an RSA alias getKey yields the private half; the public half sits in the alias's
      // certificate.
      PrivateKey key = (PrivateKey) loadKeyStore().getKey(keyAlias, null);
      // A missing alias gives null, which is reported as DecryptionException.
      if (key == null) {
         throw new DecryptionException();
      }
      try {
         Cipher cipher = Cipher.getInstance(TRANSFORMATION);
         cipher.init(Cipher.DECRYPT_MODE, key);
         // Example: 768 bytes of ciphertext open as three 256-byte blocks, and their plaintexts
         // are joined in order.
         return inBlocks(cipher, encryptedData.data, CIPHER_BLOCK);
      } catch (GeneralSecurityException e) {
         throw new DecryptionException();
      }
   }

   @Override
   public final boolean hasKey(String keyAlias) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
      return KeyStoreBackend.AliasChecker.containsAlias(keyAlias);
   }

   private PublicKey getOrCreatePublicKey(String keyAlias) throws KeyCreationException {
      try {
         if (hasKey(keyAlias)) {
            // For an existing pair only the certificate is read, since that is where the public
            // key is kept.
            return loadKeyStore().getCertificate(keyAlias).getPublicKey();
         }
         // The spec's build needs a subject, a serial number and both dates; the self-signed
         // certificate runs from now to 30 years ahead.
         Calendar start = Calendar.getInstance();
         Calendar end = Calendar.getInstance();
         end.add(Calendar.YEAR, 30);
         KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
         generator.initialize(new KeyPairGeneratorSpec.Builder(context)
               .setAlias(keyAlias)
               .setSubject(new X500Principal("CN=" + keyAlias))
               .setSerialNumber(BigInteger.ONE)
               .setStartDate(start.getTime())
               .setEndDate(end.getTime())
               .setKeySize(KEY_SIZE)
               .build());
         // generateKeyPair also stores the pair under the alias, so later calls take the hasKey
         // path.
         return generator.generateKeyPair().getPublic();
      } catch (GeneralSecurityException | IOException e) {
         throw new KeyCreationException();
      }
   }

   /**
    * One doFinal per slice, because the cipher takes a single block per operation; doFinal resets
    * the cipher, so it serves the next slice.
    */
   private static byte[] inBlocks(Cipher cipher, byte[] input, int blockSize) throws GeneralSecurityException {
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      // Empty input skips the loop and yields an empty array without using the cipher.
      for (int offset = 0; offset < input.length; offset += blockSize) {
         // Math.min trims the last slice, e.g. 10 bytes at offset 490 of 500.
         byte[] block = cipher.doFinal(input, offset, Math.min(blockSize, input.length - offset));
         output.write(block, 0, block.length);
      }
      return output.toByteArray();
   }

   private static KeyStore loadKeyStore() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
      KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
      // Must be loaded before any lookup; AndroidKeyStore takes a null parameter.
      keyStore.load((KeyStore.LoadStoreParameter) null);
      return keyStore;
   }
}
