/*
 * Checks three things: that BinaryMatrixIO reads matrices back exactly, that it refuses truncated
 * files and foreign headers with distinct messages, and that it reports a write that fails part
 * way.
 */
package Jama;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BinaryMatrixIOTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writtenMatrixIsReadBack() throws Exception {
		String where = folder.newFile().getPath();
		// Extreme, tiny and NaN values, with delta 0 below, demand an exact round trip; JUnit
		// counts NaN as equal to NaN.
		double[][] values = {{1.5, -2, 0}, {Double.MAX_VALUE, 3e-300, Double.NaN}};
		BinaryMatrixIO.writeMatrix(new Matrix(values), where);

		Matrix read = BinaryMatrixIO.readMatrix(where);

		assertEquals(2, read.getRowDimension());
		assertEquals(3, read.getColumnDimension());
		for (int i = 0; i < 2; i++)
			assertArrayEquals(values[i], read.getArray()[i], 0);
	}

	@Test
	public void otherHeaderOrFileCutShortIsRefused() throws Exception {
		File file = folder.newFile();
		BinaryMatrixIO.writeMatrix(new Matrix(new double[][] {{1, 2}, {3, 4}}), file.getPath());
		try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
			// Cutting three bytes breaks the last double while the header stays whole.
			raf.setLength(raf.length() - 3);
		}
		assertRefused(file, "Unexpected end of file");

		try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
			// Overwrites the start of the header. The file is still short, so the header must be
			// checked before the values are read.
			raf.write("MATRIX01".getBytes());
		}
		assertRefused(file, "Wrong header");

		try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
			// Ten bytes is too little even for the header.
			raf.setLength(10);
		}
		assertRefused(file, "Header of file to short");

		try {
			BinaryMatrixIO.readMatrix(new File(folder.getRoot(), "missing").getPath());
			fail("read a missing file");
		} catch (FileNotFoundException e) {
		}
	}

	@Test(timeout = 10000)
	public void failedWriteIsReported() throws Exception {
		File pipe = new File(folder.getRoot(), "pipe");
		assertEquals(0, new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor());
		// Opening a FIFO blocks until the other end opens, so the reader runs in its own thread.
		// It takes 16 bytes and closes, leaving the writer with no reader.
		Thread reader = new Thread(() -> {
			try (DataInputStream in = new DataInputStream(new FileInputStream(pipe))) {
				in.readFully(new byte[16]);
			} catch (IOException e) {
			}
		});
		reader.start();
		try {
			// A 300 by 300 matrix is far more than the 16 bytes read, so the write must hit the
			// closed pipe and throw IOException.
			BinaryMatrixIO.writeMatrix(new Matrix(300, 300), pipe.getPath());
			fail("wrote to a closed pipe");
		} catch (IOException e) {
		}
		reader.join();
	}

	private static void assertRefused(File file, String message) throws Exception {
		try {
			BinaryMatrixIO.readMatrix(file.getPath());
			fail("read " + file);
		} catch (RuntimeException e) {
			assertEquals(true, e.getMessage().contains(message));
		}
	}
}
