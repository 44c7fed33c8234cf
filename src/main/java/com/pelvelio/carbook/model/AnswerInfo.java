package com.pelvelio.carbook.model;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One quiz question (activity/AnswerActivity): its text, up to four answers, the letters of the
 * right answers and the letters the user ticked. Kept as JSON in the answer preferences.
 */
public class AnswerInfo {

	private String question;
	private String answerA;
	private String answerB;
	private String answerC;
	private String answerD;
	private List<String> correctAnswer;
	private List<String> choiceAnswer;

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswerA() {
		return answerA;
	}

	public void setAnswerA(String answerA) {
		this.answerA = answerA;
	}

	public String getAnswerB() {
		return answerB;
	}

	public void setAnswerB(String answerB) {
		this.answerB = answerB;
	}

	public String getAnswerC() {
		return answerC;
	}

	public void setAnswerC(String answerC) {
		this.answerC = answerC;
	}

	public String getAnswerD() {
		return answerD;
	}

	public void setAnswerD(String answerD) {
		this.answerD = answerD;
	}

	/**
	 * correctAnswer has no getter; only isAnswerRight reads it.
	 */
	public void setCorrectAnswer(List<String> correctAnswer) {
		this.correctAnswer = correctAnswer;
	}

	public List<String> getChoiceAnswer() {
		return choiceAnswer;
	}

	public void setChoiceAnswer(List<String> choiceAnswer) {
		this.choiceAnswer = choiceAnswer;
	}

	/**
	 * Right when the ticked letters are exactly the right ones, whatever their order or case
	 * (choices are stored as "a".."d"; a right answer may be stored as "D").
	 */
	public boolean isAnswerRight() {
		// If nothing has been ticked yet, or the right answers are missing, the answer counts as
		// wrong.
		if (choiceAnswer == null || correctAnswer == null) {
			return false;
		}
		// Sets are compared, so order and repeats don't count: ["b","A"] matches ["a","b"]. An
		// empty ticked list matches only an empty right list.
		return letters(choiceAnswer).equals(letters(correctAnswer));
	}

	private static Set<String> letters(List<String> list) {
		Set<String> set = new HashSet<String>();
		for (String s : list) {
			// Lower-casing makes "D" and "d" the same letter.
			set.add(s.toLowerCase());
		}
		return set;
	}
}
