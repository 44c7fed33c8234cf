/*
 * Gives the quiz screen its own names for AnswerInfo's accessors. Each method here calls exactly
 * one inherited getter or setter, so the data lives only in AnswerInfo, and both sets of names
 * read and write the same values.
 */
package com.pelvelio.carbook.home.model;

import com.pelvelio.carbook.model.AnswerInfo;

import java.util.List;

/**
 * One quiz question of home/activity/AnswerActivity: model.AnswerInfo under the names this screen
 * uses (title, options, correct and selected answers).
 */
public class Question extends AnswerInfo {

	public String getTitle() {
		return getQuestion();
	}

	public void setTitle(String title) {
		setQuestion(title);
	}

	public String getOptionA() {
		return getAnswerA();
	}

	public void setOptionA(String option) {
		setAnswerA(option);
	}

	public String getOptionB() {
		return getAnswerB();
	}

	public void setOptionB(String option) {
		setAnswerB(option);
	}

	public String getOptionC() {
		return getAnswerC();
	}

	public void setOptionC(String option) {
		setAnswerC(option);
	}

	public String getOptionD() {
		return getAnswerD();
	}

	public void setOptionD(String option) {
		setAnswerD(option);
	}

	/**
	 * The correct answers have only a setter here. isCorrect returns whatever the inherited
	 * isAnswerRight decides.
	 */
	public void setCorrectAnswers(List<String> answers) {
		setCorrectAnswer(answers);
	}

	public List<String> getSelectedAnswers() {
		return getChoiceAnswer();
	}

	public void setSelectedAnswers(List<String> answers) {
		setChoiceAnswer(answers);
	}

	public boolean isCorrect() {
		return isAnswerRight();
	}
}
