package qcs.annotations.desenv;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Framework ORM e tipos de framework a que a classe pertence.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Framework {

	public enum FrameworkORM {
		HIBERNATE, JPA
	}

	public enum TipoFramework {
		PERSISTENCIA, ORM
	}

	FrameworkORM orm();

	TipoFramework[] tipo();

}
