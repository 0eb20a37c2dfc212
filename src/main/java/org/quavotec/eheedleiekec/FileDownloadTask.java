/*
 * Downloads an HTTP response body into targetFile during the task's background step and reports
 * progress as it goes. The body is first written to a uniquely named temp file next to the target.
 * Only a complete download replaces the target, and it does so while holding an exclusive lock on
 * a sibling .lck file. A non-200 status, cancellation or any thrown error returns null, and the
 * finally block deletes the temp file in every case.
 */
package org.quavotec.eheedleiekec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

public abstract class FileDownloadTask extends BaseTask {

	public File targetFile;

	@Override
	protected Object doInBackground() {
		return downloadToFile();
	}

	protected File downloadToFile() {
		File parentFile = targetFile.getParentFile();
		InputStream stream = null;
		FileOutputStream fileStream = null;
		File tmpFile = null;
		try {
			HttpClient client = HttpClientHolder.getClient();
			HttpUriRequest request = createRequest();
			HttpResponse response = client.execute(request);
			HttpEntity entity = response.getEntity();
			stream = entity.getContent();

			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				return null;
			}
			// Progress needs a total, so when the server reports no length (negative) or zero, 128
			// KiB is used as an estimate; readBytes may then pass it.
			long length = entity.getContentLength();
			if (length <= 0) {
				length = 128 * 1024;
			}
			parentFile.mkdirs();
			tmpFile = new File(parentFile, UUID.randomUUID().toString() + ".tmp");
			fileStream = new FileOutputStream(tmpFile);

			byte[] buffer = new byte[4096];
			int c = 0;
			long readBytes = 0;
			boolean finished = false;
			// cancelled is checked once per chunk of up to 4096 bytes, so a cancel takes effect at
			// the next chunk boundary.
			while (!cancelled) {
				c = stream.read(buffer);
				if (c < 0) {
					finished = true;
					break;
				}
				fileStream.write(buffer, 0, c);
				readBytes += c;
				publishProgress(new Long[]{length, readBytes});
			}
			// cancelled before the whole body was read;
			if (!finished) {
				return null;
			}
			// Closing before the rename makes sure every written byte is in the temp file when it
			// becomes the target.
			fileStream.close();
			RandomAccessFile lockedRandomAccessFile = null;
			FileLock lock = null;
			File lockFile = new File(parentFile, targetFile.getName() + ".lck");
			try {
				lockedRandomAccessFile = new RandomAccessFile(lockFile, "rw");
				lock = lockedRandomAccessFile.getChannel().lock();
				targetFile.delete();
				tmpFile.renameTo(targetFile);
				return targetFile;
			} finally {
				if (lock != null && lock.isValid()) {
					lock.release();
				}
				IoUtils.closeQuietly(lockedRandomAccessFile);
				lockFile.delete();
			}
		} catch (Throwable e) {} finally {
			IoUtils.closeQuietly(fileStream);
			IoUtils.closeQuietly(stream);
			if (tmpFile != null) {
				tmpFile.delete();
			}
		}
		return null;
	}
}
