package qcs.annotations.desenv;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Registra o objetivo e os dados da criação de uma classe.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Criacao {

	String objetivo();

	InformacoesDesenvolvimento info();

}
