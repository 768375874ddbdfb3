/*
 * Writes a Matrix to a file and reads it back in a binary layout: an eight-byte marker, the row
 * and column counts as big-endian ints, then every element in row-major order as a big-endian
 * double. writeMatrix gathers the element bytes in a static output array through put8Bytes, which
 * flushes to the static stream each time the array fills. writeMatrix flushes once more at the
 * end. readMatrix checks the marker, decodes both counts, then loads one element's eight bytes at
 * a time into a static buffer and decodes them with arr2double. All state sits in static fields
 * shared by every call.
 */
package Jama;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BinaryMatrixIO {
	// file starts with "MATRIX00", followed by row count and column count as big-endian ints
	private static final byte[] headerHead = {0x4D, 0x41, 0x54, 0x52, 0x49, 0x58, 0x30, 0x30};
	
	/**
	 * Holds exactly one encoded double; readMatrix refills it for each element.
	 */
	private final static byte[] inbuffer = new byte[8];
	
	/**
	 * 32000 is a multiple of 8, so after 4000 values curOutPos reaches exactly 32000 and put8Bytes
	 * flushes before any index can run past the array.
	 */
	private static final int OUTLENGTH = 32000;
	private final static byte[] outArray = new byte[OUTLENGTH];
	private static int curOutPos=0;
	/**
	 * Set by writeMatrix; put8Bytes and flushDataStream write through it, so they only work while
	 * writeMatrix is running.
	 */
	private static DataOutputStream out_ds;
	
	/**
	 * Overwritten by every readMatrix call and returned at the end.
	 */
	private static Matrix matrix;
	
	public static void writeMatrix(Matrix matrix, String where) throws IOException{
		out_ds = new DataOutputStream( new FileOutputStream(where) );
		try {
			out_ds.write(headerHead);
			
			out_ds.writeInt(matrix.getRowDimension());
			out_ds.writeInt(matrix.getColumnDimension());
			
			for(int i=0;i<matrix.getRowDimension();i++){
				for(int j=0;j<matrix.getColumnDimension();j++){
					// Row-major order, the same order in which readMatrix fills the matrix.
					put8Bytes(toByta(matrix.get(i, j)));
				}
			}
			// Writes whatever is still staged: a 2x3 matrix stages only 48 bytes, and they reach
			// the file only here.
			flushDataStream();
		} finally {
			out_ds.close();
		}
	}
	
	/**
	 * Splits the raw bit pattern most-significant byte first, the layout
	 * DataInputStream.readDouble expects in arr2double.
	 */
	private static byte[] toByta(double data) {
		long dataAsLong = Double.doubleToRawLongBits(data);
		return new byte[] {
			(byte) ((dataAsLong >> 56) & 0xff),
			(byte) ((dataAsLong >> 48) & 0xff),
			(byte) ((dataAsLong >> 40) & 0xff),
			(byte) ((dataAsLong >> 32) & 0xff),
			(byte) ((dataAsLong >> 24) & 0xff),
			(byte) ((dataAsLong >> 16) & 0xff),
			(byte) ((dataAsLong >>  8) & 0xff),
			(byte) ((dataAsLong >>  0) & 0xff) };
	}

	public static Matrix readMatrix(String where) throws IOException{
		try (BufferedInputStream source = new BufferedInputStream( new FileInputStream( where ) )) {
			
			// Sixteen bytes: the eight-byte marker plus two four-byte counts.
			byte[] header = new byte[16];
			int len = source.read(header);
			if(len<header.length){
				throw new RuntimeException("Header of file to short!");
			}
			
			for(int i=0;i<headerHead.length;i++){
				if(headerHead[i]!=header[i]){
					throw new RuntimeException("\nWrong header in File: " +where+"\nExpected Binary Format!\n\n");
				}
			}
			// Holds while the buffer length stays a multiple of eight, the size of one double.
			if((inbuffer.length % 8) != 0){
				throw new RuntimeException("Buffer size must be a multiple of 8");
			}
			// Rebuilds a big-endian int; the 0xFF masks stop sign extension, so bytes 00 00 01 02
			// give 258.
			int nrow = ((header[8]&0xFF)<<24)|((header[9]&0xFF)<<16)|((header[10]&0xFF)<<8)|(header[11]&0xFF);
			int ncol = ((header[12]&0xFF)<<24)|((header[13]&0xFF)<<16)|((header[14]&0xFF)<<8)|(header[15]&0xFF);
			
			// A zero row or column count yields an empty matrix, and the loops below never read.
			matrix = new Matrix(nrow, ncol);
			
			int sourceLen=0;
			int sourcePos=0;
			
			for(int i=0;i<nrow;i++){
				for(int j=0;j<ncol;j++){
					
					// Refills only after the previous eight bytes are used; fewer than eight
					// means the file ended before nrow*ncol values.
					if(sourcePos>=sourceLen){
						sourceLen = source.read(inbuffer);	
						
						if(sourceLen<inbuffer.length){
							throw new RuntimeException("Unexpected end of file! File is corrupt!");
						}
						
						sourcePos=0;
					}
					
					matrix.set(i, j, arr2double(inbuffer));
					
					// With an eight-byte buffer this makes sourcePos equal sourceLen, so the next
					// element always triggers a refill.
					sourcePos+=8;
				}
			}
			
		}
		return matrix;
	}
	
	private static double arr2double(byte[] arr) throws IOException {
		ByteArrayInputStream byte_in = new ByteArrayInputStream(arr);
		DataInputStream data_in = new DataInputStream(byte_in);
		return data_in.readDouble();
	}
	
	private static void put8Bytes(byte[] data) throws IOException {
		for(int i=0;i<8;i++){
			outArray[curOutPos++] = data[i];
		}
		if(curOutPos>=OUTLENGTH){
			flushDataStream();
		}
	}
	
	private static void flushDataStream() throws IOException{
		try {
			// The finally block resets the position even when the write fails.
			out_ds.write(outArray, 0, curOutPos);
			out_ds.flush();
		} finally {
			curOutPos=0;
		}
	}
}
