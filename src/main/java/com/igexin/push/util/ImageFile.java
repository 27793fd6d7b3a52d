package com.igexin.push.util;

import app.text.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片文件
 */
public final class ImageFile {

	public String name;
	public byte[] data;
	public File file;
	/**
	 * 图片数据MIME类型
	 */
	public String mimeType;

	/**
	 * Creates an image entity, specifying the file it points to.
	 * 
	 * @param file
	 *            the file containing the image data
	 */
	public ImageFile(File file) {
		this.file = file;
	}

	/**
	 * Creates an image entity, specifying the file it points to.
	 * 
	 * @param filePath
	 *            the path to the file containing the image data
	 */
	public ImageFile(String filePath) {
		this(new File(filePath));
	}

	/**
	 * Creates an image entity, specifying its name and the bytes with the image
	 * data.  The file type is not specified, so an attempt to detect it will
	 * be made when the mime type is needed.
	 *
	 * @param name
	 *            a name for the image
	 * @param data
	 *            the bytes with the image data
	 */
	public ImageFile(String name, byte[] data) {
		this.name = name;
		this.data = data;
	}

	/**
	 * Creates an image entity, specifying its name, the bytes with the image
	 * data and an explicit mime type.
	 * 
	 * @param name
	 *            a name for the image
	 * @param data
	 *            the bytes with the image data
	 * @param mimeType
	 *            the mime type of the image
	 */
	public ImageFile(String name, byte[] data, String mimeType) {
		this(name, data);
		this.mimeType = mimeType;
	}

	/**
	 * Creates an image entity without a name, specifying the bytes with the 
	 * image data.
	 * 
	 * @param data
	 *            the bytes with the image data
	 */
	public ImageFile(byte[] data) {
		this.data = data;
	}

	public static String detectMimeType(byte[] data) {
		String type = null;
		if (null != data && data.length >= 10) {
			if (data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
				type = StringDecoder.decodeString("");
			} else if (data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
				type = StringDecoder.decodeString("");
			} else if (data[6] == 'J' && data[7] == 'F' && data[8] == 'I'
					&& data[9] == 'F') {
				type = StringDecoder.decodeString("");
			} else if (data[0] == 'B' && data[1] == 'M') {
				type = StringDecoder.decodeString("");
			}
		}

		return StringDecoder.decodeString(StringDecoder.decodeString("").equals(type) ? "" :
				(StringDecoder.decodeString("").equals(type) ? "" :
						(StringDecoder.decodeString("").equals(type) ? "" :
								(StringDecoder.decodeString("").equals(type) ? "" : ""))));
	}

	/**
	 * Returns the name of this image.
	 * 
	 * @return the name of this image
	 */
	private String getName() {
		if (this.name == null && this.file != null && this.file.exists()) {
			this.name = this.file.getName();
		}
		return this.name;
	}

	public static String detectFormat(byte[] data) {
		String format = null;
		if (data != null && data.length >= 10) {
			if (data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
				format = StringDecoder.decodeString("");
			} else if (data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
				format = StringDecoder.decodeString("");
			} else if (data[6] == 'J' && data[7] == 'F' && data[8] == 'I' && data[9] == 'F') {
				format = StringDecoder.decodeString("");
			} else if (data[0] == 'B' && data[1] == 'M') {
				format = StringDecoder.decodeString("");
			}
		}
		return format;
	}

	/**
	 * 返回本图片数据的MIME Type。
	 * 
	 * @return 本图片的MIME Type
	 * @throws IOException
	 */
	private String getMimeType() throws IOException {
		if (this.mimeType == null) {
			byte[] imageRawData = this.readData();
			String type = null;
			if (null != imageRawData && imageRawData.length >= 10) {
				if (imageRawData[0] == 'G' && imageRawData[1] == 'I'
						&& imageRawData[2] == 'F') {
					type = StringDecoder.decodeString("");
				} else if (imageRawData[1] == 'P' && imageRawData[2] == 'N'
						&& imageRawData[3] == 'G') {
					type = StringDecoder.decodeString("");
				} else if (imageRawData[6] == 'J' && imageRawData[7] == 'F'
						&& imageRawData[8] == 'I' && imageRawData[9] == 'F') {
					type = StringDecoder.decodeString("");
				} else if (imageRawData[0] == 'B' && imageRawData[1] == 'M') {
					type = StringDecoder.decodeString("");
				}
			}

			this.mimeType = StringDecoder.decodeString(StringDecoder.decodeString("").equals(type) ? "" :
					(StringDecoder.decodeString("").equals(type) ? "" :
							(StringDecoder.decodeString("").equals(type) ? "" :
									(StringDecoder.decodeString("").equals(type) ? "" : ""))));
		}

		return this.mimeType;
	}

	/**
	 * 获取本图片的数据
	 * 
	 * @return 图片的数据
	 * @throws IOException
	 */
	public final byte[] readData() throws IOException {
		if (this.data == null && this.file != null && this.file.exists()) {
			InputStream in = null;
			ByteArrayOutputStream byteArrayOutputStream = null;
			try {
				in = new FileInputStream(this.file);
				byteArrayOutputStream = new ByteArrayOutputStream();
				int data = 0;
				while ((data = in.read()) != -1) {
					byteArrayOutputStream.write(data);
				}

				this.data = byteArrayOutputStream.toByteArray();
			} finally {
				if (byteArrayOutputStream != null)
					byteArrayOutputStream.close();
				if (in != null)
					in.close();
			}
		}

		return this.data;
	}
}
