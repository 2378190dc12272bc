/*
 * Produces a weighted random ordering of ad positions. calc gets the effective strategy from
 * AdStrategyRepository and copies its positions and weights. It then repeatedly draws one
 * position, with probability proportional to its weight, and removes it before the next draw. The
 * result is a new list holding the same AdPosition objects.
 */
package android.support.shadow.model;

import android.support.shadow.strategy.AdStrategyRepository;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 描述：实现广告加权随机算法
 */
public class AdStrategy implements Serializable {
	private static final long serialVersionUID = 5444948693287908936L;

	//基本广告配置
	public boolean onoff = true;
	public int interval = 0;
	public List<AdPosition> adPositions = new ArrayList<AdPosition>();
	public List<Integer> ratios = new ArrayList<Integer>();

	private String position;

	public AdStrategy(String id) {
		this.position = id;
	}

	/**
	 * 获得一个基于该类的加权随机广告位列表
	 * 使用该方法获得的是一份新的列表,但其中的广告位与原生对象的adPositions指向相同的对象
	 */
	public List calc(boolean forFilter) {
		return calc(forFilter, false);
	}

	public List calc(boolean forFilter, boolean ignoreCache) {
		AdStrategy strategy = AdStrategyRepository.find(this, position, forFilter, ignoreCache);
		// Returns null when the lookup fails or the two lists differ in length, so callers must
		// handle null as well as an empty list.
		if (strategy == null || strategy.adPositions == null || strategy.ratios == null || strategy.adPositions.size() != strategy.ratios.size()) {
			return null;
		}
		List<AdPosition> adPositions = new ArrayList<AdPosition>(strategy.adPositions);
		List<Integer> ratios = new ArrayList<Integer>(strategy.ratios);
		int size = adPositions.size();
		List<AdPosition> resultAdPositions = new ArrayList<AdPosition>();
		// A draw returns null only when no remaining weight is positive; such slots are skipped,
		// so zero-weight positions never appear in the result.
		for (int i = 0; i < size; i++) {
			AdPosition adPosition = determineAdPosition(adPositions, ratios);
			if (adPosition != null) {
				resultAdPositions.add(adPosition);
			}
		}
		return resultAdPositions;
	}

	/**
	 * 加权随机算法
	 * 根据权值概率去抽出一个广告位
	 */
	private AdPosition determineAdPosition(List<AdPosition> adPositions, List<Integer> ratios) {
		int sum = 0;
		for (int j = 0; j < ratios.size(); j++) {
			sum += ratios.get(j);
		}
		// With weights 1 and 3, sum is 4 and randomNum is 0–3: 0 picks the first (runningSum 1)
		// and 1–3 pick the second, giving 25% and 75%.
		int randomNum = randomNextInt(sum);
		int runningSum = 0;
		int size = ratios.size();
		for (int i = 0; i < size; i++) {
			runningSum += ratios.get(i);
			if (randomNum < runningSum) {
				// Removing at the same index from both lists keeps positions and weights aligned
				// for the next draw.
				ratios.remove(i);
				return adPositions.remove(i);
			}
		}
		return null;
	}

	/**
	 * 获得随机数
	 */
	public int randomNextInt(int range) {
		// A non-positive range returns 0 instead of letting nextInt throw
		// IllegalArgumentException.
		if (range <= 0) {
			return 0;
		}
		Random r = new Random();
		r.nextInt();
		return r.nextInt(range);
	}
}
