package qcs.persistence.hibernate.exception;

/**
 * Falha de infraestrutura de persistência. Envolve a exceção do Hibernate (org.hibernate ou
 * net.sf.hibernate) que a causou.
 */
public class InfrastructureException extends Exception {

	private static final long serialVersionUID = 1L;

	public InfrastructureException(Throwable causa) {
		super(causa);
	}

}
