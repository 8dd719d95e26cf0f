/*
 * A concrete Hibernate 3 DAO for Cliente. The no-argument constructor leaves session and
 * transaction handling to GenericHibernateDaoImpl. The two-argument one binds a session and
 * transaction that the caller owns and must commit or roll back and close.
 */
package qcs.persistence.teste;

import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.Transaction;

import qcs.persistence.template.hibernate.impl.GenericHibernateDaoImpl;

/**
 * DAO de Cliente como o escreveria quem usa a biblioteca.
 */
public class ClienteDao extends GenericHibernateDaoImpl<Cliente, Long> {

	public ClienteDao() {
	}

	public ClienteDao(Session session, Transaction transaction) {
		super(session, transaction);
	}

	public Cliente update(Cliente cliente) {
		return merge(cliente);
	}

	/**
	 * Delegates to list with the paging and ordering arguments, where ordenacaoDescendente true
	 * sorts descending, and returns that page.
	 */
	public List<Cliente> listWithFilter(Map<String, Object> valoresFiltros, int registroInicial,
			int quantRegistrosPagina, String atributoOrdenacao, boolean ordenacaoDescendente) {
		return list(registroInicial, quantRegistrosPagina, atributoOrdenacao, ordenacaoDescendente);
	}

}
