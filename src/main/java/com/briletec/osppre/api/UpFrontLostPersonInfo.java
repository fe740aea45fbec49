/*
 * Records what is known up front about a lost subject as a JPA entity tied one-to-one to a full
 * after-action report: height, gender and age bands, items carried, a subject category with one
 * subcategory field per category, and emotional state. Free-text fields sit beside the item list
 * and the emotional state. Instances come from the all-arguments constructor or its Builder.
 * Neither sets the id or the report link, so callers set those afterwards through setLpiID and
 * setAfterActionFull or setAAR. Every enum-typed field, list elements included, is stored by
 * constant name.
 */
package com.briletec.osppre.api;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.briletec.osppre.api.groundMovement.AfterActionReportFull;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.OneToOne;

@Entity
public class UpFrontLostPersonInfo implements Serializable {

	public static enum HeightCategory {
		UNDER_FOUR, FOUR_TO_FIVE, FIVE_TO_SIX, OVER_SIX
	}

	public static enum Gender {
		MALE, FEMALE, OTHER
	}

	public static enum ItemsInLoad {
		COMPASS, FOOD, MAP, CELL_PHONE, FLASHLIGHT, COLD_GEAR, CAMPING_HIKING_GEAR, OTHER, FLARES, WHISTLE
	}

	/**
	 * Three of these categories have their own subcategory enum and field. Nothing here checks
	 * that the subcategory field that is set matches subjectCategory, or that the others are null.
	 */
	public static enum SubjectCategory {
		OUTDOORSMAN, ATHLETE, ALTERED_MENTAL_STATE, CHILD, FLEEING, OTHER
	}

	public static enum Outdoorsman {
		HIKER, HUNTER, MUSHROOM_PICKER
	}

	public static enum Athlete {
		MOUNTAIN_BIKER, ALPINE_SKIER, NORDIC_SKIER, SNOWBOARDER, HORSEBACK_RIDER
	}

	/**
	 * CHILD, FLEEING and OTHER here belong to a different enum from the same names in
	 * SubjectCategory, so they never compare equal to those.
	 */
	public static enum AlteredMentalState {
		ALZHEIMERS, DEMENTIA, INTELLECTUAL_DISABILITY, PSYCHOTIC, DESPONDENT, AUTISM, INTOXICATION, HEAD_INJURY, CHILD, FLEEING, OTHER
	}

	/**
	 * Age bands run in rising order. The column holds names, not ordinals, so inserting a band in
	 * the middle does not shift stored values.
	 */
	public static enum Age {
		UNDER_FOUR, FOUR_TO_SIX, SEVEN_TO_NINE, TEN_TO_TWELVE, THIRTEEN_TO_FIFTEEN, SIXTEEN_TO_EIGHTEEN, NINETEEN_TO_TWENTYONE,
		TWENTYTWO_TO_TWENTYFIVE, TWENTYSIX_TO_TWENTYNINE, THIRTY_TO_THIRTYFOUR, THIRTYFIVE_TO_THIRTYNINE, FORTY_TO_FORTYFOUR,
		FORTYFIVE_TO_FORTYNINE, FIFTY_TO_FIFTYFOUR, FIFTYFIVE_TO_FIFTYNINE, SIXTY_TO_SIXTYFOUR, SIXTYFIVE_TO_SIXTYNINE, SEVENTY_TO_SEVENTYFOUR,
		SEVENTYFIVE_TO_SEVENTYNINE, EIGHTY_PLUS
	}

	public static enum EmotionalStateDescription {
		CALM, PANICKED, HOLDING_TOGETHER_SOMEWHAT
	}

	/**
	 * A fixed value keeps Java serialization of this entity compatible across builds. Change it
	 * only when older serialized forms should be rejected.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * STRING mapping writes names such as FIVE_TO_SIX. Renaming a constant leaves stored rows that
	 * no longer match any constant, while reordering is harmless.
	 */
	@Enumerated(EnumType.STRING)
	private HeightCategory height;

	@Enumerated(EnumType.STRING)
	private Gender gender;

	/**
	 * As an element collection, the list lives in its own table owned by this entity, one row per
	 * element, each stored by constant name.
	 */
	@Column
	@Enumerated(EnumType.STRING)
	@ElementCollection(targetClass = ItemsInLoad.class)
	private List<ItemsInLoad> itemsInLoad;

	@Enumerated(EnumType.STRING)
	private SubjectCategory subjectCategory;

	@Enumerated(EnumType.STRING)
	private Outdoorsman subcategoryOutdoorsman;

	@Enumerated(EnumType.STRING)
	private Athlete subcategoryAthlete;

	@Enumerated(EnumType.STRING)
	private AlteredMentalState subcategoryAlteredMentalState;

	@Enumerated(EnumType.STRING)
	private Age age;

	@Enumerated(EnumType.STRING)
	private EmotionalStateDescription emotionalStateDescription;

	@Id
	@JsonIgnore
	private UUID lpiID;

	/**
	 * Without mappedBy, this side owns the one-to-one link and holds its foreign key column.
	 */
	@JsonIgnore
	@OneToOne
	private AfterActionReportFull afterActionFull;

	private String itemsInLoadOther;

	private String emotionalStateOther;

	public AfterActionReportFull getAfterActionFull() {
		return afterActionFull;
	}

	public void setAfterActionFull(AfterActionReportFull afterActionFull) {
		this.afterActionFull = afterActionFull;
	}

	/**
	 * Simple JPA constructor
	 */
	public UpFrontLostPersonInfo() {

	}

	/**
	 * Takes every value but the id and report link. The list is kept by reference, so later
	 * changes to the caller's list show through in this instance.
	 */
	public UpFrontLostPersonInfo(HeightCategory height, Gender gender, List<ItemsInLoad> itemsInLoad, SubjectCategory subjectCategory,
			Outdoorsman subcategoryOutdoorsman, Athlete subcategoryAthlete, AlteredMentalState subcategoryAlteredMentalState, Age age,
			EmotionalStateDescription emotionalStateDescription, String itemsInLoadOther, String emotionalStateOther) {

		this.height = height;
		this.gender = gender;
		this.itemsInLoad = itemsInLoad;
		this.subjectCategory = subjectCategory;
		this.subcategoryOutdoorsman = subcategoryOutdoorsman;
		this.subcategoryAthlete = subcategoryAthlete;
		this.subcategoryAlteredMentalState = subcategoryAlteredMentalState;
		this.age = age;
		this.emotionalStateDescription = emotionalStateDescription;
		this.itemsInLoadOther = itemsInLoadOther;
		this.emotionalStateOther = emotionalStateOther;
	}

	/**
	 * Collects the same eleven values as the constructor, and any left unset stay null. There is
	 * no way to set the id or report link here.
	 */
	public static class Builder {
		private HeightCategory height;
		private Gender gender;
		private List<ItemsInLoad> itemsInLoad;
		private SubjectCategory subjectCategory;
		private Outdoorsman subcategoryOutdoorsman;
		private Athlete subcategoryAthlete;
		private AlteredMentalState subcategoryAlteredMentalState;
		private Age age;
		private EmotionalStateDescription emotionalStateDescription;
		private String itemsInLoadOther;
		private String emotionalStateOther;

		public Builder setHeight(HeightCategory height) {
			this.height = height;
			return this;
		}

		public Builder setGender(Gender gender) {
			this.gender = gender;
			return this;
		}

		public Builder setItemsInLoad(List<ItemsInLoad> itemsInLoad) {
			this.itemsInLoad = itemsInLoad;
			return this;
		}

		public Builder setSubjectCategory(SubjectCategory subjectCategory) {
			this.subjectCategory = subjectCategory;
			return this;
		}

		public Builder setSubcategoryOutdoorsman(Outdoorsman subcategoryOutdoorsman) {
			this.subcategoryOutdoorsman = subcategoryOutdoorsman;
			return this;
		}

		public Builder setSubcategoryAthlete(Athlete subcategoryAthlete) {
			this.subcategoryAthlete = subcategoryAthlete;
			return this;
		}

		public Builder setSubcategoryAlteredMentalState(AlteredMentalState subcategoryAlteredMentalState) {
			this.subcategoryAlteredMentalState = subcategoryAlteredMentalState;
			return this;
		}

		public Builder setAge(Age age) {
			this.age = age;
			return this;
		}

		public Builder setEmotionalStateDescription(EmotionalStateDescription emotionalStateDescription) {
			this.emotionalStateDescription = emotionalStateDescription;
			return this;
		}

		public Builder setItemsInLoadOther(String itemsInLoadOther) {
			this.itemsInLoadOther = itemsInLoadOther;
			return this;
		}

		public Builder setEmotionalStateOther(String emotionalStateOther) {
			this.emotionalStateOther = emotionalStateOther;
			return this;
		}

		/**
		 * Each call makes a new instance from the current values, so one builder can produce
		 * several. All of them share the list passed to setItemsInLoad.
		 */
		public UpFrontLostPersonInfo build() {
			return new UpFrontLostPersonInfo(height, gender, itemsInLoad, subjectCategory, subcategoryOutdoorsman, subcategoryAthlete,
					subcategoryAlteredMentalState, age, emotionalStateDescription, itemsInLoadOther, emotionalStateOther);
		}
	}

	public HeightCategory getHeight() {
		return height;
	}

	public void setHeight(HeightCategory height) {
		this.height = height;
	}

	public Gender getGender() {
		return gender;
	}

	public List<ItemsInLoad> getItemsInLoad() {
		return itemsInLoad;
	}

	public SubjectCategory getSubjectCategory() {
		return subjectCategory;
	}

	public Outdoorsman getSubcategoryOutdoorsman() {
		return subcategoryOutdoorsman;
	}

	public Athlete getSubcategoryAthlete() {
		return subcategoryAthlete;
	}

	public AlteredMentalState getSubcategoryAlteredMentalState() {
		return subcategoryAlteredMentalState;
	}

	public Age getAge() {
		return age;
	}

	@JsonIgnore
	public UUID getLpiID() {
		return lpiID;
	}

	@JsonIgnore
	public void setLpiID(UUID lpiID) {
		this.lpiID = lpiID;
	}

	/**
	 * Does the same as setAfterActionFull, since both write afterActionFull.
	 */
	public void setAAR(AfterActionReportFull full) {
		this.afterActionFull = full;
	}
	public EmotionalStateDescription getEmotionalStateDescription() {
		return emotionalStateDescription;
	}
	
	public void setEmotionalStateDescription(EmotionalStateDescription esd) {
		this.emotionalStateDescription = esd;
	}

	public String getItemsInLoadOther() {
		return itemsInLoadOther;
	}

	public void setItemsInLoadOther(String itemsInLoadOther) {
		this.itemsInLoadOther = itemsInLoadOther;
	}

	public String getEmotionalStateOther() {
		return emotionalStateOther;
	}

	public void setEmotionalStateOther(String emotionalStateOther) {
		this.emotionalStateOther = emotionalStateOther;
	}

	/**
	 * Each field folds in as result * 31 + its hash, with null counting as 0. For example, with
	 * the first two fields null, result goes 1 -> 31 -> 961. afterActionFull is left out, as in
	 * equals, so linking a report does not change the hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((age == null) ? 0 : age.hashCode());
		result = prime * result + ((gender == null) ? 0 : gender.hashCode());
		result = prime * result + ((height == null) ? 0 : height.hashCode());
		result = prime * result + ((itemsInLoad == null) ? 0 : itemsInLoad.hashCode());
		// lpiID feeds the hash, so assigning the id while the instance sits in a HashSet or serves
		// as a HashMap key leaves it in the wrong bucket.
		result = prime * result + ((lpiID == null) ? 0 : lpiID.hashCode());
		result = prime * result + ((subcategoryAlteredMentalState == null) ? 0 : subcategoryAlteredMentalState.hashCode());
		result = prime * result + ((subcategoryAthlete == null) ? 0 : subcategoryAthlete.hashCode());
		result = prime * result + ((subcategoryOutdoorsman == null) ? 0 : subcategoryOutdoorsman.hashCode());
		result = prime * result + ((subjectCategory == null) ? 0 : subjectCategory.hashCode());
		result = prime * result + ((emotionalStateDescription == null) ? 0 : emotionalStateDescription.hashCode());
		result = prime * result + ((itemsInLoadOther == null) ? 0 : itemsInLoadOther.hashCode());
		result = prime * result + ((emotionalStateOther == null) ? 0 : emotionalStateOther.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		UpFrontLostPersonInfo other = (UpFrontLostPersonInfo) obj;
		// Enum constants are singletons, so != compares them by value and treats two nulls as
		// equal.
		if (age != other.age)
			return false;
		if (gender != other.gender)
			return false;
		if (height != other.height)
			return false;
		// The list is compared with its own equals, and null matches only null.
		if (itemsInLoad == null) {
			if (other.itemsInLoad != null) {
				return false;
			}
		} else if (!itemsInLoad.equals(other.itemsInLoad)) {
			return false;
		}
		// Equal values with different ids make two instances unequal. Two instances with null ids
		// and equal values are equal.
		if (lpiID == null) {
			if (other.lpiID != null)
				return false;
		} else if (!lpiID.equals(other.lpiID))
			return false;
		if (subcategoryAlteredMentalState != other.subcategoryAlteredMentalState)
			return false;
		if (subcategoryAthlete != other.subcategoryAthlete)
			return false;
		if (subcategoryOutdoorsman != other.subcategoryOutdoorsman)
			return false;
		if (subjectCategory != other.subjectCategory)
			return false;
		if (emotionalStateDescription != other.emotionalStateDescription)
			return false;
		if (itemsInLoadOther == null) {
			if (other.itemsInLoadOther != null)
				return false;
		} else if (!itemsInLoadOther.equals(other.itemsInLoadOther))
			return false;
		if (emotionalStateOther == null) {
			if (other.emotionalStateOther != null)
				return false;
		} else if (!emotionalStateOther.equals(other.emotionalStateOther))
			return false;
		return true;
	}

}
