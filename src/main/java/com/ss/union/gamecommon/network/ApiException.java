package com.ss.union.gamecommon.network;

/**
 * A failed request: the server's error_code (0 when none) and message, and its log id when known.
 */
public class ApiException extends Exception {
	private final int code;
	private String logId;

	public ApiException(String message) {
		this(0, message);
	}

	public ApiException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public void setLogId(String logId) {
		this.logId = logId;
	}
}
