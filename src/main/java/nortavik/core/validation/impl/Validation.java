/*
 * Holds one named regular expression and two message keys. The message getters resolve the keys
 * through MessageUtils on every call, so the fields keep keys, not text. The fluent setters change
 * this instance in place and return it for chaining.
 */
package nortavik.core.validation.impl;

import nortavik.core.utils.MessageUtils;

public class Validation {
	private String validIdentifier;
	private String regExp;
	private String invalidMessage;
	private String promptMessage;

	private Validation(String invalidMessage,String promptMessage,String regExp, String validIdentifier) {
		this.invalidMessage = invalidMessage;
		this.promptMessage = promptMessage;
		this.regExp = regExp;
		this.validIdentifier = validIdentifier;
	}

	public String getValidIdentifier() {
		return validIdentifier;
	}

	/**
	 * Takes the identifier first, while the private constructor takes it last; the call reorders
	 * the arguments, so both signatures must stay in step.
	 */
	static Validation create(String validIdentifier, String regExp, String invalidMessage, String promptMessage) {
		return new Validation(invalidMessage,promptMessage,regExp,validIdentifier);
	}

	public Validation validIdentifier(String validIdentifier) {
		this.validIdentifier = validIdentifier;
		return this;
	}

	public String getRegExp() {
		return regExp;
	}

	public Validation regExp(String regExp) {
		this.regExp = regExp;
		return this;
	}

	public String getInvalidMessage() {
		return MessageUtils.get(this.invalidMessage);
	}

	public Validation invalidMessage(String invalidMessage) {
		this.invalidMessage = invalidMessage;
		return this;
	}

	public String getPromptMessage() {
		return MessageUtils.get(this.promptMessage);
	}

	public Validation promptMessage(String promptMessage) {
		this.promptMessage = promptMessage;
		return this;
	}
	
}
