package com.briletec.osppre.api.groundMovement.movementModel;

import java.util.Objects;

/**
 * A named path filter that can be switched on and off. Subclasses decide in isAcceptablePath
 * whether a path passes, and should accept every path while disabled.
 */
public abstract class AbstractGroundMovementModelCondition implements GroundMovementModelCondition
{
	private static final long serialVersionUID = 1L;

	private String name;
	private boolean enabled;

	protected AbstractGroundMovementModelCondition(String name, boolean enabled) {
		this.name = name;
		this.enabled = enabled;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int hashCode() {
		return Objects.hash(getClass(), name, enabled);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		AbstractGroundMovementModelCondition other = (AbstractGroundMovementModelCondition) obj;
		return enabled == other.enabled && Objects.equals(name, other.name);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [name=" + name + ", enabled=" + enabled + "]";
	}

}
