/*
 * Uploads a file by hash alone. Its content is hashed, and the hash, the URL-encoded object name
 * and the file size are sent as query parameters in a POST to the bucket's "uploadhit" endpoint;
 * no file bytes are transmitted. The hash format depends on size: files up to 4 MiB get a single
 * SHA-1, larger files get a SHA-1 over per-chunk SHA-1s. Both formats prefix a little-endian chunk
 * count. The session supplies the HTTP client, host and signing, and the caller receives the
 * response wrapped in an UploadException.
 */
package app.upload;

import cloud.storage.sdk.UploadException;
import cloud.storage.sdk.UploadRequest;
import cloud.storage.sdk.UploadSession;
import cloud.storage.sdk.UploadStrategy;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;

/**
 * Upload strategy that sends only the file's content hash to the "uploadhit" endpoint.
 */
public class HashUploader implements UploadStrategy {

    @Override
    public void sign(UploadSession session, UploadRequest request) {
        String contentMD5 = request.getContentMd5();
        String contentType = request.getContentType();
        String date = request.getDate();
        // The canonical headers are placed directly before the path with no added newline. For
        // bucket "b" and object "o" the string ends in the headers followed by "/b/o".
        String amzHeaders = session.getCanonicalHeaders(request);
        String path = "/" + request.getBucket() + "/" + request.getObjectName();
        String stringToSign = "POST\n" + contentMD5 + "\n" + contentType + "\n" + date + "\n" + amzHeaders + path;
        session.applySignature(stringToSign, request);
    }

    @Override
    public UploadException upload(UploadSession session, UploadRequest request) {
        // A null hash means the file could not be read or hashed. In that case no request is sent
        // and null is returned.
        String hash = this.hashForPath(request.getFilePath());
        if (hash == null) {
            return null;
        }
        File file = new File(request.getFilePath());
        long length = file.length();
        // The host is concatenated straight after the bucket name with no separator. URLEncoder
        // turns an object name of "a b.txt" into "a+b.txt".
        String uri = "http://" + request.getBucket() + session.getHost() + "/uploadhit?Hash=" + hash + "&FileName="
                + encodeQueryValue(request.getObjectName()) + "&FileSize=" + length;
        HttpPost post = new HttpPost(uri);
        HttpEntity entity = null;
        UploadException exception = null;
        try {
            Map<String, String> headers = request.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    post.setHeader(header.getKey(), header.getValue());
                }
            }

            // The exception object is created before the call and carries the response. On success
            // it is the return value, holding the status line, headers and an open content stream
            // for the caller to consume and close.
            exception = new UploadException();
            HttpResponse response = session.getHttpClient().execute(post);
            entity = response.getEntity();

            exception.setStatusLine(response.getStatusLine());
            exception.setHeaders(response.getAllHeaders());
            if (entity != null) {
                exception.setContentLength(entity.getContentLength());
                exception.setContent(entity.getContent());
            }
        } catch (Exception e) {
            // On any failure the content stream is closed and the session client's connection
            // manager is shut down. That shutdown affects every later use of the same client. The
            // method then returns null, the same value as for a failed hash.
            try {
                if (entity != null && entity.getContent() != null) {
                    entity.getContent().close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                session.getHttpClient().getConnectionManager().shutdown();
                e.printStackTrace();
            }
            exception = null;
        }

        return exception;
    }

    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // Files up to 4 MiB are hashed in one piece, larger ones in 4 MiB chunks.
    private String hashForPath(String filePath) {
        File file = new File(filePath);
        String hash = null;
        // 0x400000 is 4,194,304 bytes. A file of exactly that size takes the single-hash path. A
        // missing file reports length 0, takes the same path, and yields null when the file fails
        // to open.
        if (file.length() <= 0x400000L) {
            hash = this.simpleSha1(file);
        } else {
            hash = this.chunkedSha1(file);
        }

        return hash;
    }

    // Encodes a little-endian chunk count of 1 followed by the SHA-1 of the whole file.
    private String simpleSha1(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            in = new BufferedInputStream(new FileInputStream(file));
            byte[] buffer = new byte[1024];
            int length = -1;
            while ((length = in.read(buffer)) != -1) {
                digest.update(buffer, 0, length);
            }

            byte[] result = digest.digest();
            // The count is always 1, so the buffer is 4 bytes {1,0,0,0} followed by the 20-byte
            // digest, 24 bytes in all. The String is built with the platform default charset.
            byte[] count = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(1).array();
            ByteBuffer buf = ByteBuffer.allocate(result.length + 4);
            buf.put(count, 0, count.length);
            buf.put(result, 0, result.length);
            String finalString = new String(com.parse.codec.a.d.g(buf.array()));
            return finalString;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    // Encodes a little-endian chunk count followed by the SHA-1 over the SHA-1 of each 4 MiB chunk.
    private String chunkedSha1(File f) {
        String finalString = null;
        InputStream in = null;
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA1");
            MessageDigest chunkSha1 = MessageDigest.getInstance("SHA1");
            in = new BufferedInputStream(new FileInputStream(f));
            byte[] buffer = new byte[1024];
            int length = -1;
            int chunkSize = 0;
            int chunkNumber = 0;
            while ((length = in.read(buffer)) != -1) {
                chunkSize += length;
                chunkSha1.update(buffer, 0, length);
                // After each full 4 MiB chunk, its digest is fed to the outer SHA-1 and a fresh
                // per-chunk digest is started.
                if (0x400000 == chunkSize) {
                    byte[] chunkHash = chunkSha1.digest();
                    sha1.update(chunkHash);
                    chunkSha1 = MessageDigest.getInstance("SHA1");
                    ++chunkNumber;
                    chunkSize = 0;
                }
            }

            // A trailing partial chunk counts as one more chunk. A 10 MiB file gives two full
            // chunks plus a 2 MiB remainder, so the count is 3. An exactly 8 MiB file leaves no
            // remainder, so the count is 2.
            if (chunkSize != 0) {
                byte[] chunkHash = chunkSha1.digest();
                sha1.update(chunkHash);
                ++chunkNumber;
            }

            byte[] result = sha1.digest();
            byte[] count = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(chunkNumber).array();
            ByteBuffer buf = ByteBuffer.allocate(result.length + 4);
            buf.put(count, 0, count.length);
            buf.put(result, 0, result.length);
            finalString = new String(com.parse.codec.a.d.g(buf.array()));
        } catch (IOException e) {
            e.printStackTrace();
            // Clearing the result on failure makes upload skip the request.
            finalString = null;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            finalString = null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return finalString;
    }

}
