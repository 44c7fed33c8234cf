/*
 * Calls the request service directly, with no screens, against the in-process server, and checks
 * how JsonInfo parses the replies. One test walks the whole parsed car tree down to its models and
 * matches them against the store, and the other checks that a blank reply parses to null.
 */
package com.pelvelio.carbook.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvelio.carbook.ServerRule;
import com.pelvelio.carbook.model.Models;
import com.pelvelio.carbook.model.NewCarFour;
import com.pelvelio.carbook.model.Series;
import com.pelvelio.carbook.model.Year;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first commit's request service against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoServiceTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * The service is created once for each test instance; JUnit builds a new instance for every
	 * test.
	 */
	private final UserInfoService service = new UserInfoService();

	@Test
	public void carTreeOf50008IsParsed() {
		// An empty argument asks for the whole car list, which JsonInfo turns into a map of brand
		// lists.
		Map<String, List<NewCarFour>> tree = new JsonInfo().getSelectCar50008(service.getSelectCarList(""));
		assertFalse(tree.isEmpty());
		// Counts every model reached through brands, years, series and model lists.
		int models = 0;
		for (List<NewCarFour> brands : tree.values()) {
			for (NewCarFour brand : brands) {
				for (Year year : brand.getYears()) {
					for (List<Series> seriesList : year.getSeries().values()) {
						for (Series series : seriesList) {
							for (List<Models> list : series.getModels().values()) {
								for (Models model : list) {
									// Every parsed model's id must be a key in the store's models.
									assertTrue(server.store().models.containsKey(model.getId()));
									models++;
								}
							}
						}
					}
				}
			}
		}
		// The count has to equal the store's size, so no model may be missing and none may be
		// counted twice.
		assertEquals(server.store().models.size(), models);
	}

	@Test
	public void blankQuestionnaireReplyHasNoQuestions() {
		// A reply made only of whitespace gives null rather than an empty set of questions.
		assertNull(new JsonInfo().getQuestion60002(" "));
	}
}
