package com.briletec.osppre.api.groundMovement;

import com.briletec.osppre.api.AfterActionReport;
import com.briletec.osppre.api.UpFrontLostPersonInfo;

import java.io.Serializable;
import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToOne;

/**
 * Everything recorded about one lost person instance: the information known up front and the
 * after action report. Both parts own the link to this record (their afterActionFull field), and
 * are saved and deleted with it.
 */
@Entity
public class AfterActionReportFull implements Serializable {

	private static final long serialVersionUID = 3316702524384521964L;

	@Id
	private UUID lpiId;

	@OneToOne(mappedBy = "afterActionFull", cascade = CascadeType.ALL)
	private UpFrontLostPersonInfo upFrontInfo;

	@OneToOne(mappedBy = "afterActionFull", cascade = CascadeType.ALL)
	private AfterActionReport afterActionReport;

	public AfterActionReportFull() {
	}

	/**
	 * Links both parts back to this record and gives the up-front part the instance's id.
	 * Either part may be null.
	 */
	public AfterActionReportFull(UUID lpiId, UpFrontLostPersonInfo upFrontInfo, AfterActionReport afterActionReport) {
		this.lpiId = lpiId;
		setUpFrontInfo(upFrontInfo);
		setAfterActionReport(afterActionReport);
	}

	public UUID getLpiId() {
		return lpiId;
	}

	public UpFrontLostPersonInfo getUpFrontInfo() {
		return upFrontInfo;
	}

	public void setUpFrontInfo(UpFrontLostPersonInfo upFrontInfo) {
		this.upFrontInfo = upFrontInfo;
		if (upFrontInfo != null) {
			upFrontInfo.setLpiID(lpiId);
			upFrontInfo.setAAR(this);
		}
	}

	public AfterActionReport getAfterActionReport() {
		return afterActionReport;
	}

	public void setAfterActionReport(AfterActionReport afterActionReport) {
		this.afterActionReport = afterActionReport;
		if (afterActionReport != null) {
			afterActionReport.setAAR(this);
		}
	}
}
