/*
 * Decrypts a local file for ExoPlayer, starting at whatever byte the player asks for, by turning
 * the block index of that position into a cipher counter. The factory gives each new source the
 * same Cipher, key and IV, and attaches the transfer listener when one is given. Each source is
 * used in the player's open, read, close order. open seeks the file, derives the counter from the
 * IV, re-initializes the Cipher and skips into the block. read decrypts bytes as they come off the
 * file, and close releases the file.
 */
package com.gallavik.ktuonlinestudy.util;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Data sources that read a file written by DownloadAndEncryptFileTask and decrypt it from any
 * position the player asks for: in CTR mode the counter of block n is the IV plus n.
 */
public class EncryptedFileDataSourceFactory implements DataSource.Factory {
    private final Cipher mCipher;
    private final SecretKeySpec mSecretKeySpec;
    private final IvParameterSpec mIvParameterSpec;
    private final TransferListener mTransferListener;

    public EncryptedFileDataSourceFactory(Cipher cipher, SecretKeySpec secretKeySpec, IvParameterSpec ivParameterSpec, TransferListener listener) {
        mCipher = cipher;
        mSecretKeySpec = secretKeySpec;
        mIvParameterSpec = ivParameterSpec;
        mTransferListener = listener;
    }

    @Override
    public DataSource createDataSource() {
        // Each source from this factory gets the same Cipher object, and opening any of them
        // re-initializes it, so all of them share one decryption state.
        EncryptedFileDataSource dataSource = new EncryptedFileDataSource(mCipher, mSecretKeySpec, mIvParameterSpec);
        if (mTransferListener != null) {
            dataSource.addTransferListener(mTransferListener);
        }
        return dataSource;
    }

    /**
     * mFile, mUri and mBytesRemaining hold the state of one open file between the open, read and
     * close calls.
     */
    static class EncryptedFileDataSource extends BaseDataSource {
        private static final int BLOCK_SIZE = 16;
        private final Cipher mCipher;
        private final SecretKeySpec mSecretKeySpec;
        private final IvParameterSpec mIvParameterSpec;
        private RandomAccessFile mFile;
        private Uri mUri;
        private long mBytesRemaining;

        EncryptedFileDataSource(Cipher cipher, SecretKeySpec secretKeySpec, IvParameterSpec ivParameterSpec) {
            // false tells BaseDataSource that this source does not read from the network.
            super(false);
            mCipher = cipher;
            mSecretKeySpec = secretKeySpec;
            mIvParameterSpec = ivParameterSpec;
        }

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            // Listeners get their callbacks in a fixed order: transferInitializing and
            // transferStarted in open, bytesTransferred on each read, and transferEnded in close.
            transferInitializing(dataSpec);
            mUri = dataSpec.uri;
            mFile = new RandomAccessFile(dataSpec.uri.getPath(), "r");
            mFile.seek(dataSpec.position);
            long available = mFile.length() - dataSpec.position;
            // With no length requested, everything from the position to the end is read: position
            // 70,007 in a 150,000-byte file leaves 79,993 bytes. A requested length is capped at
            // what the file holds.
            mBytesRemaining = dataSpec.length == C.LENGTH_UNSET ? available : Math.min(dataSpec.length, available);
            try {
                // The IV is read as an unsigned number and the block index is added to it. For
                // position 70,007 that index is 70,007 / 16 = 4,375, and the 7 bytes left over are
                // skipped below.
                BigInteger counter = new BigInteger(1, mIvParameterSpec.getIV())
                        .add(BigInteger.valueOf(dataSpec.position / BLOCK_SIZE));
                byte[] counterBytes = counter.toByteArray();
                byte[] iv = new byte[BLOCK_SIZE];
                // toByteArray can add a sign byte or, after a carry past 128 bits, return more
                // than 16 bytes, and it returns fewer when the high bytes are zero. Copying only
                // the low bytes, right-aligned into a zeroed array, gives a 16-byte IV in every
                // case.
                int length = Math.min(counterBytes.length, BLOCK_SIZE);
                System.arraycopy(counterBytes, counterBytes.length - length, iv, BLOCK_SIZE - length, length);
                mCipher.init(Cipher.DECRYPT_MODE, mSecretKeySpec, new IvParameterSpec(iv));
                // Runs the key stream up to the position inside its block.
                mCipher.update(new byte[(int) (dataSpec.position % BLOCK_SIZE)]);
            } catch (GeneralSecurityException e) {
                // open may throw only IOException, so errors from setting up the cipher are
                // wrapped in one.
                throw new IOException(e);
            }
            transferStarted(dataSpec);
            // This is the count that read delivers before it reports end of input.
            return mBytesRemaining;
        }

        @Override
        public int read(byte[] buffer, int offset, int readLength) throws IOException {
            // A zero-length request returns 0, not end of input, even when nothing remains.
            if (readLength == 0) {
                return 0;
            }
            if (mBytesRemaining == 0) {
                return C.RESULT_END_OF_INPUT;
            }
            // Never asks the file for more than remains. The int cast cannot overflow because the
            // size is at most readLength.
            byte[] encrypted = new byte[(int) Math.min(readLength, mBytesRemaining)];
            int read = mFile.read(encrypted);
            if (read == -1) {
                return C.RESULT_END_OF_INPUT;
            }
            // Only the bytes actually read go to update, so the key stream stays aligned with the
            // file position after a short read.
            byte[] decrypted = mCipher.update(Arrays.copyOf(encrypted, read));
            System.arraycopy(decrypted, 0, buffer, offset, decrypted.length);
            mBytesRemaining -= read;
            bytesTransferred(read);
            return decrypted.length;
        }

        @Override
        public Uri getUri() {
            return mUri;
        }

        @Override
        public void close() throws IOException {
            mUri = null;
            // transferEnded is sent only when a file was open, so a close before open, or a second
            // close, sends no callback.
            if (mFile != null) {
                mFile.close();
                mFile = null;
                transferEnded();
            }
        }
    }
}
