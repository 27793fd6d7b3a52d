/*
 * Wraps a set of cache settings (several string fields plus a millisecond expiry) around a single
 * delegate object and forwards every accessor to it. Builder collects values through chained
 * setters into its own delegate. build() passes the Builder to the two-argument constructor, which
 * defers to the one-argument one, and that one keeps whatever the Builder delegate's i() returns.
 * After construction the options object holds no reference to the Builder, and its setters act
 * only on that stored delegate.
 */
package com.igexin.push.core.config;

public final class CacheOptions {
    public com.getui.gtc.dyc.b.b delegate;

    private com.getui.gtc.dyc.b.b getDelegate() {
        return this.delegate;
    }

    public CacheOptions(Builder builder) {
        // Needs a non-null builder: unwrap exposes the builder's delegate, and the object its i()
        // returns becomes this instance's delegate.
        this.delegate = Builder.unwrap(builder).i();
    }

    /**
     * The byte argument is never read, so this constructor behaves exactly like the one-argument
     * form.
     */
    public CacheOptions(Builder builder, byte ignored) {
        this(builder);
    }

    private void setExpiry(long millis) {
        this.delegate.h(millis);
    }

    private void setDuration(TimeSpan timeSpan) {
        this.delegate.i(timeSpan.config);
    }

    private void setName(String name) {
        this.delegate.a(name);
    }

    private String getName() {
        return this.delegate.a();
    }

    private void setTag(String tag) {
        this.delegate.b(tag);
    }

    private String getTag() {
        return this.delegate.b();
    }

    private void setCategory(String category) {
        this.delegate.c(category);
    }

    private String getCategory() {
        return this.delegate.c();
    }

    private void setSource(String source) {
        this.delegate.d(source);
    }

    private String getSource() {
        return this.delegate.d();
    }

    private void setScope(String scope) {
        this.delegate.e(scope);
    }

    private String getScope() {
        return this.delegate.e();
    }

    private void setRegion(String region) {
        this.delegate.f(region);
    }

    private String getRegion() {
        return this.delegate.f();
    }

    private void setLocale(String locale) {
        this.delegate.g(locale);
    }

    private String getLocale() {
        return this.delegate.g();
    }

    private long getExpiry() {
        return this.delegate.h();
    }

    private com.getui.gtc.dyc.b.c getOptions() {
        return this.delegate.i();
    }
	
	public static final class Builder {
		public com.getui.gtc.dyc.b.b.a_2 delegate = new com.getui.gtc.dyc.b.b.a_2();

		private Builder setOneDayExpiry() {
			// 86400000 ms is 24 × 60 × 60 × 1000, one day.
			delegate.g(86400000L);
			return this;
		}

		private Builder setDuration(TimeSpan timeSpan) {
			delegate.h(timeSpan.config);
			return this;
		}

		private Builder setName(String name) {
			delegate.a(name);
			return this;
		}

		private Builder setTag(String tag) {
			delegate.b(tag);
			return this;
		}

		/**
		 * The built object starts from the builder delegate's state at this moment.
		 */
		private CacheOptions build() {
			return new CacheOptions(this, (byte) 0);
		}

		private Builder setCategory(String category) {
			delegate.c(category);
			return this;
		}

		private Builder setSource(String source) {
			delegate.d(source);
			return this;
		}

		private Builder setScope(String scope) {
			delegate.e(scope);
			return this;
		}

		private Builder setRegion(String region) {
			delegate.f(region);
			return this;
		}

		/**
		 * Static accessor the CacheOptions constructor uses to reach a builder's delegate.
		 */
		public static com.getui.gtc.dyc.b.b.a_2 unwrap(Builder builder) {
			return builder.delegate;
		}
	}
}
