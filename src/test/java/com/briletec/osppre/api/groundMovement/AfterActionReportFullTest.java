/*
 * Checks the JPA mapping of AfterActionReportFull. A report with its find point, location
 * estimates, precipitation and behaviour list is persisted together with up-front person
 * information through the osppre-test persistence unit, then read back by lpi id. A second test
 * checks that linking up-front information to a report leaves its equality and hash unchanged.
 */
package com.briletec.osppre.api.groundMovement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.AfterActionReport;
import com.briletec.osppre.api.LocationEstimate;
import com.briletec.osppre.api.Precipitation;
import com.briletec.osppre.api.UpFrontLostPersonInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.junit.jupiter.api.Test;

class AfterActionReportFullTest {

	@Test
	void reportWithItsPartsIsPersistedAndReloaded() {
		UUID lpiId = UUID.randomUUID();
		// Collections are passed as mutable ArrayLists rather than the immutable lists that
		// List.of returns.
		List<LocationEstimate> estimates = new ArrayList<>(List.of(
				new LocationEstimate(new LatLonGeo(35.21, -111.71), AfterActionReport.LocationEstimateConfidence.CONFIDENT)));
		AfterActionReport report = new AfterActionReport.Builder().setLpiId(lpiId).setSubjectFound(true)
				.setFindCoordinates(new LatLonGeo(35.2, -111.7)).setLpiLocationEstimates(estimates)
				.setPrecipitation(new Precipitation(0.5, AfterActionReport.PrecipitationType.RAIN))
				.setBehaviorWhileLostList(new ArrayList<>(List.of(AfterActionReport.BehaviorWhileLost.WALKING))).build();
		// The up-front info is built without an lpi id. The reload below still expects lpiId on
		// it, so building or persisting the full entity must set it.
		UpFrontLostPersonInfo upFront = new UpFrontLostPersonInfo.Builder().setGender(UpFrontLostPersonInfo.Gender.FEMALE)
				.setItemsInLoad(new ArrayList<>(List.of(UpFrontLostPersonInfo.ItemsInLoad.MAP))).build();

		EntityManagerFactory emf = Persistence.createEntityManagerFactory("osppre-test");
		try {
			EntityManager em = emf.createEntityManager();
			em.getTransaction().begin();
			// The entity is stored under lpiId, the key that find uses below.
			em.persist(new AfterActionReportFull(lpiId, upFront, report));
			em.getTransaction().commit();
			em.close();

			// A second EntityManager starts with an empty persistence context. So find cannot hand
			// back the object persisted through the first manager and must load it.
			EntityManager em2 = emf.createEntityManager();
			AfterActionReportFull loaded = em2.find(AfterActionReportFull.class, lpiId);
			AfterActionReport loadedReport = loaded.getAfterActionReport();
			assertEquals(new LatLonGeo(35.2, -111.7), loadedReport.getFindCoordinates());
			assertEquals(estimates.get(0), loadedReport.getLpiLocationEstimates().get(0));
			assertEquals(report.getPrecipitation(), loadedReport.getPrecipitation());
			// Copying into an ArrayList compares the contents in order, whatever collection type
			// the loaded entity returns.
			assertEquals(List.of(AfterActionReport.BehaviorWhileLost.WALKING), new ArrayList<>(loadedReport.getBehaviorWhileLostList()));
			assertEquals(lpiId, loaded.getUpFrontInfo().getLpiID());
			assertEquals(List.of(UpFrontLostPersonInfo.ItemsInLoad.MAP), new ArrayList<>(loaded.getUpFrontInfo().getItemsInLoad()));
			em2.close();
		} finally {
			// Closing the factory in finally releases the persistence unit even when an assertion
			// fails.
			emf.close();
		}
	}

	@Test
	void upFrontInfoLinkedToAReportEqualsItsUnlinkedCopyWithTheSameHash() {
		UpFrontLostPersonInfo.Builder builder = new UpFrontLostPersonInfo.Builder().setGender(UpFrontLostPersonInfo.Gender.MALE)
				.setAge(UpFrontLostPersonInfo.Age.FORTY_TO_FORTYFOUR);
		UpFrontLostPersonInfo linked = builder.build();
		UpFrontLostPersonInfo unlinked = builder.build();
		// Only one of the two copies gets a report attached. equals, hashCode and HashSet lookup
		// must all ignore that link.
		linked.setAAR(new AfterActionReportFull());

		assertEquals(unlinked, linked);
		assertEquals(unlinked.hashCode(), linked.hashCode());
		assertTrue(new HashSet<>(List.of(unlinked)).contains(linked));
	}
}
