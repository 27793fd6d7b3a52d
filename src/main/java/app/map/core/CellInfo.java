/*
 * Holds one cell observation as public mutable fields, and can make a field-by-field copy and a
 * text form of it. clone builds the copy through the constructor rather than Object.clone, so it
 * cannot actually throw CloneNotSupportedException.
 */
package app.map.core;

import app.text.StringDecoder;
import app.util.LogMessages;

public final class CellInfo {
	/**
	 * cellId
	 */
	public long cellId;

	/**
	 * 运营商
	 */
	public String operator;

	/**
	 * 信号强度
	 */
	public int rssi = -113;

	/**
	 * lac
	 */
	public int lac;

	/**
	 * 时间
	 */
	public long timestamp;

	/**
	 * 时间
	 */
	public long elapsedTime = 0L;

	/**
	 * 信号值
	 */
	public short signalStrength;

	/**
	 * 构造时传入的标志
	 */
	public boolean valid = false;

	/**
	 * 克隆一个本对象并返回
	 */
	@Override
	public final Object clone() throws CloneNotSupportedException {
		// 创建一个新对象
		CellInfo newCellInfo = new CellInfo(this.valid);
		// 复制值
		newCellInfo.cellId = this.cellId;
		newCellInfo.operator = this.operator;
		// Copies rssi explicitly, because a fresh instance starts at the field default of -113
		// rather than the source value.
		newCellInfo.rssi = this.rssi;
		newCellInfo.lac = this.lac;
		newCellInfo.timestamp = this.timestamp;
		newCellInfo.elapsedTime = this.elapsedTime;
		newCellInfo.signalStrength = this.signalStrength;
		// This repeats the valid value the constructor already received, so the copy matches the
		// source in every field.
		newCellInfo.valid = this.valid;
		// 返回新对象
		return newCellInfo;
	}

	// -------------------- base --------------------

	/**
	 * 构造
	 * 获取CellInfo
	 */
	public CellInfo(boolean valid) {
		this.valid = valid;
	}

	/**
	 * to字符串
	 */
	@Override
	public final String toString() {
		// Fields are appended in declaration order with valid last, followed by a closing brace.
		StringBuilder buffer = new StringBuilder(StringDecoder.decodeString(""));
		LogMessages.appendLong(buffer, this.cellId, "");
		LogMessages.appendQuoted(buffer, this.operator, '\'', "");
		LogMessages.appendNumber(buffer, this.rssi, "");
		LogMessages.appendNumber(buffer, this.lac, "");
		LogMessages.appendLong(buffer, this.timestamp, "");
		LogMessages.appendLong(buffer, this.elapsedTime, "");
		LogMessages.appendNumber(buffer, this.signalStrength, "");
		buffer.append(this.valid);
		buffer.append('}');
		return buffer.toString();
	}
}
