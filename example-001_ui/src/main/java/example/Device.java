package example;

import java.util.Arrays;
import java.util.List;

/** A bean that the example's list boxes show, one row per device. */
public class Device
{
	private final String name, serial, location;

	public Device(String name, String serial, String location)
	{
		this.name = name;
		this.serial = serial;
		this.location = location;
	}

	public String getName() { return name; }
	public String getSerial() { return serial; }
	public String getLocation() { return location; }

	/** A bean whose devices property feeds a list box through propertyid. */
	public static class Site
	{
		public List<Device> getDevices()
		{
			return Arrays.asList(new Device("branch-router", "FOX2001", "Branch"), new Device("branch-switch", "FOX2002", "Branch"));
		}
	}
}
