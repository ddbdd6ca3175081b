// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

/**
 * 抠图数据
 */
@SuppressWarnings("unused")
public class LFEffectMatteData {

	/**
	 * 抠图模板
	 */
	public static class MatteModular {

		/**
		 * Address of the native struct. 0L means none, or already released.
		 */
		private long nativeHandler;

		/**
		 * Constructor
		 *
		 * @param nativeHandler nativeHandler
		 */
		public MatteModular(long nativeHandler) {
			this.nativeHandler = nativeHandler;
		}

		/**
		 * 释放资源
		 */
		public void destroy() {
			// Checking for 0L and then zeroing keeps destroy() and finalize() from both passing
			// this pointer to nDestroy.
			if (nativeHandler != 0L) {
				nDestroy(nativeHandler);
				nativeHandler = 0L;
			}
		}

		/**
		 * 重写 {@link Object#equals(Object)}，按 nativeHandler 比较
		 *
		 * @param obj 比较对象
		 * @return nativeHandler 相同，则返回true，否则返回false
		 */
		@Override
		public boolean equals(Object obj) {
			// Equal when both wrappers hold the same native pointer, including two released
			// wrappers holding 0L.
			if (this == obj) {
				return true;
			}
			if (!(obj instanceof MatteModular)) {
				return false;
			}

			MatteModular object = (MatteModular) obj;
			return nativeHandler == object.nativeHandler;
		}

		/**
		 * 重写 {@link Object#hashCode()}，按 nativeHandler 计算
		 *
		 * @return 哈希值
		 */
		@Override
		public int hashCode() {
			return (int) (nativeHandler ^ (nativeHandler >>> 32));
		}

		/**
		 * 资源释放
		 */
		@Override
		public void finalize() throws Throwable {
			// super.finalize() runs even if destroy() throws.
			try {
				destroy();
			} finally {
				super.finalize();
			}
		}

		/**
		 * 所有抠图模型
		 *
		 * @return 所有抠图模型，Array of MatteModel
		 */
		public MatteModel[] getInfo() {
			// Null from the native side is returned as null, not as an empty array.
			long[] nativeHandlers = nGetInfoPointers(nativeHandler);
			if (nativeHandlers == null) {
				return null;
			}
			// Each MatteModel is a new wrapper that frees its child pointer when destroyed or
			// finalized.
			MatteModel[] objs = new MatteModel[nativeHandlers.length];
			for (int i = 0; i < nativeHandlers.length; i++) {
				objs[i] = new MatteModel(nativeHandlers[i]);
			}
			return objs;
		}

		/**
		 * 插件名
		 *
		 * @return mark 插件名
		 */
		public String getModular() {
			return nGetModular(nativeHandler);
		}

		/**
		 * 数据结构指针
		 *
		 * @return 数据结构指针
		 */
		public long getNativeHandler() {
			// Returns 0L after destroy().
			return nativeHandler;
		}

		/**
		 * 效果是否开启
		 *
		 * @return <li><b>true：</b>开启<li>false: 不开启
		 */
		public boolean isEnable() {
			return nIsEnable(nativeHandler);
		}

		/**
		 * 设置效果是否开启
		 *
		 * @param enable
		 * <li><b>true：</b>开启<li>false: 不开启
		 */
		public void setEnable(boolean enable) {
			nSetEnable(nativeHandler, enable);
		}

		/**
		 * 设置所有抠图模型,Array of MatteModel
		 *
		 * @param matteModelArray 所有抠图模型
		 */
		public void setInfo(MatteModel[] matteModelArray) {
			// Only handles are sent, in array order. A null array or a null element throws
			// NullPointerException before nSetInfo runs.
			long[] nativeHandlers = new long[matteModelArray.length];
			for (int i = 0; i < nativeHandlers.length; i++) {
				nativeHandlers[i] = matteModelArray[i].nativeHandler;
			}
			nSetInfo(nativeHandler, nativeHandlers);
		}

		/**
		 * 设置插件名
		 *
		 * @param mark 插件名
		 */
		public void setModular(String mark) {
			nSetModular(nativeHandler, mark);
		}


		/**
		 * 释放资源
		 *
		 * @param handler 数据结构指针
		 */
		private static void nDestroy(long handler) { }

		/**
		 * 所有抠图模型,Array of MatteModel
		 *
		 * @param handler 数据结构指针
		 * @return 所有抠图模型指针数组
		 */
		private static long[] nGetInfoPointers(long handler) { return null; }

		/**
		 * 插件名
		 *
		 * @param handler 数据结构指针
		 * @return 插件名
		 */
		private static String nGetModular(long handler) { return null; }

		/**
		 * 效果是否开启 <li>true：开启<li>false: 不开启
		 *
		 * @param handler 数据结构指针
		 * @return 效果是否开启
		 */
		private static boolean nIsEnable(long handler) { return false; }

		/**
		 * 设置效果是否开启<li>true：开启<li>false: 不开启
		 *
		 * @param handler 数据结构指针
		 * @param enable  效果是否开启 <li>true：开启<li>false: 不开启
		 */
		private static void nSetEnable(long handler, boolean enable) { }

		/**
		 * 所有抠图模型 Array of MatteModel
		 *
		 * @param handler 数据结构指针
		 * @param matteModelArray   所有抠图模型指针数组
		 */
		private static void nSetInfo(long handler, long[] matteModelArray) { }

		/**
		 * 插件名
		 *
		 * @param handler 数据结构指针
		 * @param mark    插件名
		 */
		private static void nSetModular(long handler, String mark) { }
	}

	/**
	 * 抠图模型
	 */
	public static class MatteModel {

		/**
		 * Same handle rule: 0L means released.
		 */
		private long nativeHandler;

		/**
		 * Constructor
		 *
		 * @param nativeHandler nativeHandler
		 */
		public MatteModel(long nativeHandler) {
			this.nativeHandler = nativeHandler;
		}

		/**
		 * 释放资源
		 */
		public void destroy() {
			// Clearing the handle prevents a second nDestroy from finalize().
			if (nativeHandler != 0L) {
				nDestroy(nativeHandler);
				nativeHandler = 0L;
			}
		}

		/**
		 * 重写 {@link Object#equals(Object)}，按 nativeHandler 比较
		 *
		 * @param obj 比较对象
		 * @return nativeHandler 相同，则返回true，否则返回false
		 */
		@Override
		public boolean equals(Object obj) {
			// Equal only when both wrappers hold the same native pointer.
			if (this == obj) {
				return true;
			}
			if (!(obj instanceof MatteModel)) {
				return false;
			}

			MatteModel object = (MatteModel) obj;
			return nativeHandler == object.nativeHandler;
		}

		/**
		 * 重写 {@link Object#hashCode()}，按 nativeHandler 计算
		 *
		 * @return 哈希值
		 */
		@Override
		public int hashCode() {
			return (int) (nativeHandler ^ (nativeHandler >>> 32));
		}

		/**
		 * 资源释放
		 */
		@Override
		public void finalize() throws Throwable {
			// super.finalize() runs even if destroy() throws.
			try {
				destroy();
			} finally {
				super.finalize();
			}
		}

		/**
		 * 除毛发区域背景语义 m.r 参数
		 *
		 * @return 除毛发区域背景语义 m.r 参数
		 */
		public double getHairCleanAlpha() {
			return nGetHairCleanAlpha(nativeHandler);
		}

		/**
		 * 优化类型
		 *
		 * @return 优化类型
		 */
		public int getOptType() {
			return nGetOptType(nativeHandler);
		}

		/**
		 * 除皮肤区域背景语义 m.r 参数
		 *
		 * @return 除皮肤区域背景语义 m.r 参数
		 */
		public double getSkinCleanAlpha() {
			return nGetSkinCleanAlpha(nativeHandler);
		}

		/**
		 * 设置除毛发区域背景语义 m.r 参数
		 *
		 * @param hairCleanAlpha 除毛发区域背景语义 m.r 参数
		 */
		public void setHairCleanAlpha(double hairCleanAlpha) {
			nSetHairCleanAlpha(nativeHandler, hairCleanAlpha);
		}

		/**
		 * 设置优化类型
		 *
		 * @param optType 优化类型
		 */
		public void setOptType(int optType) {
			nSetOptType(nativeHandler, optType);
		}

		/**
		 * 设置除皮肤区域背景语义 m.r 参数
		 *
		 * @param skinCleanAlpha 除皮肤区域背景语义 m.r 参数
		 */
		public void setSkinCleanAlpha(double skinCleanAlpha) {
			nSetSkinCleanAlpha(nativeHandler, skinCleanAlpha);
		}

		/**
		 * 释放资源
		 *
		 * @param handler 数据结构指针
		 */
		private static void nDestroy(long handler) { }

		/**
		 * 除毛发区域背景语义 m.r 参数
		 *
		 * @param handler 数据结构指针
		 * @return 除毛发区域背景语义 m.r 参数
		 */
		private static double nGetHairCleanAlpha(long handler) { return 0; }

		/**
		 * 优化类型
		 *
		 * @param handler 数据结构指针
		 * @return 优化类型
		 */
		private static int nGetOptType(long handler) { return 0; }

		/**
		 * 除皮肤区域背景语义 m.r 参数
		 *
		 * @param handler 数据结构指针
		 * @return 除皮肤区域背景语义 m.r 参数
		 */
		private static double nGetSkinCleanAlpha(long handler) { return 0; }

		/**
		 * 设置除毛发区域背景语义 m.r 参数
		 *
		 * @param handler        数据结构指针
		 * @param hairCleanAlpha 除毛发区域背景语义 m.r 参数
		 */
		private static void nSetHairCleanAlpha(long handler, double hairCleanAlpha) { }

		/**
		 * 设置优化类型
		 *
		 * @param handler 数据结构指针
		 * @param optType 优化类型
		 */
		private static void nSetOptType(long handler, int optType) { }

		/**
		 * 设置除皮肤区域背景语义 m.r 参数
		 *
		 * @param handler        数据结构指针
		 * @param skinCleanAlpha 除皮肤区域背景语义 m.r 参数
		 */
		private static void nSetSkinCleanAlpha(long handler, double skinCleanAlpha) { }
	}
}
