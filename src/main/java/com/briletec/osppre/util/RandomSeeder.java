package com.briletec.osppre.util;

import com.google.gson.Gson;

import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is used to seed RandomGenerators in OspPre, it will provide a single seeding process for all RNGs as well
 * as enable replayability
 */
public class RandomSeeder
{
    public static final Logger LOGGER           = LoggerFactory.getLogger(RandomSeeder.class);
    public static final long   DO_NOT_SEED      = 0;
    public static Gson         gson;

    public static Random createRandomFromSeed(long ranSeed)
    {
    	if (DO_NOT_SEED == ranSeed)
    	{
            LOGGER.debug("Not seeding the Random");
            return new Random();
        }
        LOGGER.info("Using {} as random seed", ranSeed);
        return new Random(ranSeed);
    }

    public static String randomToString(Random random)
    {
        if (gson == null)
        {
            gson = new Gson();
        }
        String returnString = gson.toJson(random);
        return returnString;
    }
}
