package com.briletec.osppre.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * This returns a random index into a probability List where the probability that the index is picked is relative to
 * the probability saved in the list (the sum of the probabilities should equal one)
 */
public class RandomDrawList {

	List<Double> probs;
	Random rs;
	List<Double> cumulativeSum;
	double max;
	
	public RandomDrawList(List<Double> probs, Random rs) {
		this.probs = probs;
		this.rs = rs;
		this.cumulativeSum = new ArrayList<Double>(probs.size());
		double currentSum = 0;
		for (double prob:probs){
			currentSum+=prob;
			cumulativeSum.add(currentSum);
		}
		this.max = currentSum;	
	}
	
	/** returns the index into the probability list where the probability is proportional to that index value */
	public int getRandomIndex(){
		double r = max*rs.nextDouble();
		int indx = Collections.binarySearch(cumulativeSum, r);
		if(indx >=0){
			return indx;
		}
		return -indx-1;
	}
}
