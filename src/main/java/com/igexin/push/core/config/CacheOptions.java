package com.igexin.push.core.config;

public final class CacheOptions {
    public com.getui.gtc.dyc.b.b delegate;

    private com.getui.gtc.dyc.b.b getDelegate() {
        return this.delegate;
    }

    public CacheOptions(Builder builder) {
        this.delegate = Builder.unwrap(builder).i();
    }

    public CacheOptions(Builder builder, byte ignored) {
        this(builder);
    }

    private void setExpiry(long millis) {
        this.delegate.h(millis);
    }

    private void setDuration(TimeSpan timeSpan) {
        this.delegate.i(timeSpan.config);
    }

    private void setName(String str) {
        this.delegate.a(str);
    }

    private String getName() {
        return this.delegate.a();
    }

    private void setTag(String str) {
        this.delegate.b(str);
    }

    private String getTag() {
        return this.delegate.b();
    }

    private void setCategory(String str) {
        this.delegate.c(str);
    }

    private String getCategory() {
        return this.delegate.c();
    }

    private void setSource(String str) {
        this.delegate.d(str);
    }

    private String getSource() {
        return this.delegate.d();
    }

    private void setScope(String str) {
        this.delegate.e(str);
    }

    private String getScope() {
        return this.delegate.e();
    }

    private void setRegion(String str) {
        this.delegate.f(str);
    }

    private String getRegion() {
        return this.delegate.f();
    }

    private void setLocale(String str) {
        this.delegate.g(str);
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
			delegate.g(86400000L);
			return this;
		}

		private Builder setDuration(TimeSpan timeSpan) {
			delegate.h(timeSpan.config);
			return this;
		}

		private Builder setName(String str) {
			delegate.a(str);
			return this;
		}

		private Builder setTag(String str) {
			delegate.b(str);
			return this;
		}

		private CacheOptions build() {
			return new CacheOptions(this, (byte) 0);
		}

		private Builder setCategory(String str) {
			delegate.c(str);
			return this;
		}

		private Builder setSource(String str) {
			delegate.d(str);
			return this;
		}

		private Builder setScope(String str) {
			delegate.e(str);
			return this;
		}

		private Builder setRegion(String str) {
			delegate.f(str);
			return this;
		}

		public static com.getui.gtc.dyc.b.b.a_2 unwrap(Builder builder) {
			return builder.delegate;
		}
	}
}
