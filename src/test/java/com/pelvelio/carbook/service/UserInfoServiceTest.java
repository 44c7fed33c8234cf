package com.pelvelio.carbook.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.pelvelio.carbook.ServerRule;
import com.pelvelio.carbook.model.Models;
import com.pelvelio.carbook.model.NewCarFour;
import com.pelvelio.carbook.model.NewCarInfo;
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

	private final UserInfoService service = new UserInfoService();

	private static void assertFailed(NewCarInfo info) {
		assertNotNull(info);
		assertFalse("100".equals(info.getStatus()));
		assertFalse(info.getMsg().isEmpty());
	}

	@Test
	public void accountRegistersLogsInAndResetsItsPassword() {
		String account = "13911112222";
		assertEquals("100", service.getIdentifyCode(account).getStatus());
		NewCarInfo registered = service.userRegister(account, "driver", "secret1", "2015-03-07", "1200", null);
		assertEquals("100", registered.getStatus());
		String uid = registered.getData().getId();

		assertFailed(service.userLogin(account, "wrong"));
		NewCarInfo login = service.userLogin(account, "secret1");
		assertEquals("100", login.getStatus());
		assertEquals(uid, login.getData().getId());

		assertEquals("100", service.getPwdIdentifyCode(account).getStatus());
		assertEquals("100", service.updatePwd(account, "secret2").getStatus());
		assertFailed(service.userLogin(account, "secret1"));
		assertEquals(uid, service.userLogin(account, "secret2").getData().getId());
	}

	@Test
	public void aSecondRegistrationAndAnUnknownAccountAreRefused() {
		String seeded = server.store().users.get("28").account;
		assertFailed(service.getIdentifyCode(seeded));
		assertFailed(service.userRegister(seeded, "again", "secret1", "", "", null));
		assertFailed(service.userLogin("13900000000", "123456"));
		assertFailed(service.getPwdIdentifyCode("13900000000"));
	}

	@Test
	public void carTreeOf50008IsParsed() {
		Map<String, List<NewCarFour>> tree = new JsonInfo().getSelectCar50008(service.getSelectCarList(""));
		assertFalse(tree.isEmpty());
		int models = 0;
		for (List<NewCarFour> brands : tree.values()) {
			for (NewCarFour brand : brands) {
				for (Year year : brand.getYears()) {
					for (List<Series> seriesList : year.getSeries().values()) {
						for (Series series : seriesList) {
							for (List<Models> list : series.getModels().values()) {
								for (Models model : list) {
									assertTrue(server.store().models.containsKey(model.getId()));
									models++;
								}
							}
						}
					}
				}
			}
		}
		assertEquals(server.store().models.size(), models);
	}
}
